/*
 * Sends a user's new nickname, email and QQ value and records the reply's code and message. The
 * constructor's last argument is the user name.
 */
package com.gr.word.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangMyInfoRequest extends BaseRequest
{
    
    private String user;

    private String newNickName;

    private String newEmail;

    private String newQQ;

    public ChangMyInfoRequest(String newNickName, String newEmail,
            String newQQ, String user)
    {
        this.user = user;
        this.newEmail = newEmail;
        this.newNickName = newNickName;
        this.newQQ = newQQ;
    }

    @Override
    protected String onGetPostBody()
    {
        // Values are URL-encoded, and a null argument is sent as the text null.
        return "NickName=" + encode(newNickName) + "&Email=" + encode(newEmail) + "&QQ="
                + encode(newQQ) + "&UserName=" + encode(user);
    }

    /**
     * URL-encodes the text of any value as UTF-8, so "a b&c" becomes "a+b%26c". If that charset is
     * reported unsupported, the raw text is returned instead.
     */
    private static String encode(Object value)
    {
        try
        {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            return String.valueOf(value);
        }
    }

    @Override
    public void onJsonParse(String responseStr)
    {
        // Clears code and message before parsing, so a malformed reply leaves 0 and an empty
        // message. Any non-JSON exception is swallowed, keeping whatever was already set.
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
        return "/changeMyInfo.php";
    }

}
