/*
 * Adds one industry name, sent as the only field of a form-encoded body, and reduces the JSON
 * reply to a code and a message.
 */
package com.gr.word.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写产品行业信息Http请求
 */
public class WriteIndustrylistRequest extends BaseRequest
{
    @Override
    protected String getPostUrl()
    {
        return "/write_industrylist.php";
    }

    public WriteIndustrylistRequest(String Industry)
    {
        this.Industry = Industry;
    }

    /**
     * A failed parse leaves code 0 and an empty message; a missing "string" key keeps the parsed
     * code.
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
        // An industry name of "a b" is sent as "Industry=a+b"; a null name is sent as the text
        // "null".
        return "Industry=" + formValue(Industry);
    }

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

    /**
     * Set only by the constructor, so the body always carries the name the request was created
     * with.
     */
    private String Industry = "";

}
