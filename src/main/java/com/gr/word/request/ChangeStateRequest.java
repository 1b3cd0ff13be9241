/*
 * Posts an ID, a state and a Who value to the state-change endpoint; the reply sets only code and
 * message.
 */
package com.gr.word.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeStateRequest extends BaseRequest
{

    private String ID = "";
    private String State = "";
    private String Who = "";

    public ChangeStateRequest(String ID, String State, String Who)
    {
        this.ID = ID;
        this.State = State;
        this.Who = Who;
    }

    @Override
    public void onJsonParse(String responseStr)
    {
        // Reset first, so a failed parse shows code 0 and an empty message rather than values from
        // an earlier reply on the same object.
        setCode(0);
        setMsg_string("");
        try
        {
            JSONObject jsonObject = new JSONObject(responseStr);
            int code = jsonObject.getInt("code");
            setCode(code);
            setMsg_string(jsonObject.getString("string"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            
        }catch(Exception e){}
    }

    @Override
    protected String onGetPostBody()
    {
        return "ID=" + ID + "&Who=" + Who + "&State=" + State;
    }

    @Override
    protected String getPostUrl()
    {
        return "/change_state.php";
    }

}
