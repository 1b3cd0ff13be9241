/*
 * Posts a company purchase entry. The eleven fields of a ComCGInfo are sent as a form-encoded
 * body, and the JSON reply is reduced to a code and a message. The info object is only stored by
 * the constructor and is read when the body is built.
 */
package com.gr.word.request;

import com.gr.word.net.entity.ComCGInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写公司采购产品信息Http请求
 */
public class WriteComCGRequest extends BaseRequest
{
    @Override
    protected String getPostUrl()
    {
        return "/write_comcg.php";
    }

    private ComCGInfo cgInfo = null;

    public WriteComCGRequest(ComCGInfo cgInfo)
    {
        this.cgInfo = cgInfo;
    }

    /**
     * Code 0 and an empty message are the defaults left by a failed parse. When "code" parses but
     * "string" is absent, only the code is updated.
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
        // The keys follow a fixed order, and every value is URL-encoded, so spaces become "+" and
        // reserved characters become %XX escapes.
        return "Name=" + formValue(cgInfo.getName()) + "&Num=" + formValue(cgInfo.getNum()) + "&Detail="
                + formValue(cgInfo.getDetail()) +
                "&LinkMan=" + formValue(cgInfo.getLinkMan()) + "&PhoneNumber=" + formValue(cgInfo.getPhoneNumber())
                + "&ComID=" + formValue(cgInfo.getComID())
                + "&Company=" + formValue(cgInfo.getCompany()) + "&UserName=" + formValue(cgInfo.getUserName())
                + "&NickName=" + formValue(cgInfo.getNickName())
                + "&Area=" + formValue(cgInfo.getArea()) + "&Type=" + formValue(cgInfo.getType());
    }

    /**
     * A null getter result is sent as the text "null"; when the encoding fails, the raw text is
     * returned.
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
