/*
 * Saves a collect record made of a CV ID, a user name and a nickname, sent as a form-encoded body,
 * and reduces the JSON reply to a code and a message.
 */
package com.gr.word.request;

import com.gr.word.net.entity.CVCollectInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写CV收藏信息Http请求
 */
public class WriteCVCollectRequest extends BaseRequest
{
    @Override
    protected String getPostUrl()
    {
        return "/write_cvcollect.php";
    }

    private CVCollectInfo collectInfo = null;

    public WriteCVCollectRequest(CVCollectInfo collectInfo)
    {
        this.collectInfo = collectInfo;
    }

    /**
     * Defaults of code 0 and an empty message are set first and survive any failed parse. A
     * missing "string" key keeps the parsed code and leaves the message empty.
     */
    @Override
    public void onJsonParse(String responseStr)
    {
        setMsg_string("");
        setCode(0);
        try
        {
            JSONObject jo = new JSONObject(responseStr);
            int code = jo.getInt("code");
            setCode(code);
            setMsg_string(jo.getString("string"));
        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {

        }
    }

    @Override
    protected String onGetPostBody()
    {
        // Each value is URL-encoded, so an "&" or "=" inside a name cannot split the body into
        // extra fields.
        return "CVID=" + formValue(collectInfo.getCVID()) + "&UserName=" + formValue(collectInfo.getUserName())
                + "&NickName=" + formValue(collectInfo.getNickName());
    }

    /**
     * null becomes the text "null"; the catch branch returns the value unencoded.
     */
    private static String formValue(Object value)
    {
        try
        {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            return String.valueOf(value);
        }
    }
}
