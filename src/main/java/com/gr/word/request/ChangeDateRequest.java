/*
 * Posts an ID and a Who value to the date-change endpoint and records only the reply's code and
 * message.
 */
package com.gr.word.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeDateRequest extends BaseRequest
{

    private String ID = "";
    private String Who = "";

    public ChangeDateRequest(String ID, String Who)
    {
        this.ID = ID;
        this.Who = Who;
    }

    @Override
    public void onJsonParse(String responseStr)
    {
        // Code and message are reset before parsing, so a reply that is not JSON or lacks "code"
        // leaves 0 and empty. A missing "string" leaves the new code with an empty message.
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
        return "ID=" + ID + "&Who=" + Who;
    }

    @Override
    protected String getPostUrl()
    {
        return "/change_date.php";
    }

}
