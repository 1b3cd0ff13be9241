/*
 * Sends the Type and user name taken from a UserInfo and stores the reply's code and message.
 */
package com.gr.word.request;

import com.gr.word.net.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeUserTypeRequest extends BaseRequest
{

    private UserInfo userInfo;

    public ChangeUserTypeRequest(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    @Override
    public void onJsonParse(String responseStr)
    {
        // Code and message start at 0 and empty on each parse, and only a valid reply overwrites
        // them.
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
        // Both values are read from the held UserInfo each time the body is built, so a null
        // UserInfo makes this throw NullPointerException.
        return "Type=" + userInfo.getType() + "&UserName="
                + userInfo.getUserName();
    }

    @Override
    protected String getPostUrl()
    {
        return "/change_usertype.php";
    }

}
