/*
 * Adds a classification entry. Unlike most sibling requests, it is configured through setters
 * after construction. The form body reads the current field values each time it is built, so the
 * setters must be called first. The JSON reply is reduced to a code and a message.
 */
package com.gr.word.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写分类信息Http请求
 */
public class WriteClassificationRequest extends BaseRequest
{
    @Override
    protected String getPostUrl()
    {
        return "/write_classification.php";
    }

    public WriteClassificationRequest()
    {

    }

    /**
     * A reply that fails to parse leaves code 0 and an empty message; a missing "string" key keeps
     * the parsed code.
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
        // With Category "Tea", F_ID "3" and S_ID left at its default, the body is
        // "Category=Tea&F_ID=3&S_ID=0".
        return "Category=" + formValue(Category) + "&F_ID=" + formValue(F_ID) + "&S_ID=" + formValue(S_ID);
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
     * The IDs default to "0" and the category to "", so unset values still appear in the body.
     */
    private String Category = "";
    private String F_ID = "0";
    private String S_ID = "0";

    public String getCategory()
    {
        return Category;
    }

    public void setCategory(String category)
    {
        Category = category;
    }

    public String getF_ID()
    {
        return F_ID;
    }

    public void setF_ID(String f_ID)
    {
        F_ID = f_ID;
    }

    public String getS_ID()
    {
        return S_ID;
    }

    public void setS_ID(String s_ID)
    {
        S_ID = s_ID;
    }

}
