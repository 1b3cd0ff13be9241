/*
 * Sends a user's Checked value and user name, both taken from the given UserInfo, and records the
 * reply's code and message.
 */
package com.gr.word.request;

import com.gr.word.net.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeUserCheckedRequest extends BaseRequest
{

    private UserInfo userInfo;

    public ChangeUserCheckedRequest(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    @Override
    protected String onGetPostBody()
    {
        // The UserInfo is read when the body is built, not when the request is constructed, so
        // changes made to it in between are what gets sent.
        return "Checked=" + userInfo.getChecked() + "&UserName="
                + userInfo.getUserName();
    }

    @Override
    public void onJsonParse(String responseStr)
    {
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
    protected String getPostUrl()
    {
        return "/change_userchecked.php";
    }

}
