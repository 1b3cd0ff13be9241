/*
 * Posts an ID, a state and an opinion text to the CV-send state endpoint and records the reply's
 * code and message.
 */
package com.gr.word.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeSendCVStateRequest extends BaseRequest
{
    private String ID, State;

    
    private String Opinion;

    public ChangeSendCVStateRequest(String ID, String state, String opinion)
    {
        this.ID = ID;
        State = state;
        Opinion = opinion;
    }

    @Override
    public void onJsonParse(String responseStr)
    {
        // Resets code and message before parsing, so a reply that cannot be parsed reaches the
        // listener as code 0 and an empty message.
        setMsg_string("");
        setCode(0);
        try
        {
            JSONObject jo = new JSONObject(responseStr);
            int code = jo.getInt("code");
            setCode(code);
            setMsg_string(jo.getString("string"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            
        }catch(Exception e){}

    }
    @Override
    protected String onGetPostBody()
    {
        // String concatenation sends a null opinion as the text null.
        return "ID=" + ID + "&State=" + State+ "&Opinion=" + Opinion;
    }

    @Override
    protected String getPostUrl()
    {
        return "/change_sendCV_state.php";
    }
}
