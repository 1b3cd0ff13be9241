/*
 * Places an order for a product. Twelve fields of a DDProductInfo, covering the buyer, the
 * product, the company and the shipping contact, are sent as a form-encoded body. The JSON reply
 * is reduced to a code and a message. The info object is only stored by the constructor and read
 * when the body is built.
 */
package com.gr.word.request;

import com.gr.word.net.entity.DDProductInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写定单产品信息Http请求
 */
public class WriteDDProductRequest extends BaseRequest
{
    @Override
    protected String getPostUrl()
    {
        return "/write_DDProduct.php";
    }

    private DDProductInfo ddProductInfo = null;

    public WriteDDProductRequest(DDProductInfo ddProductInfo)
    {
        this.ddProductInfo = ddProductInfo;
    }

    /**
     * The defaults of code 0 and an empty message are set before parsing, so a malformed reply
     * never leaves values from an earlier call. If "string" is missing, the parsed code is kept.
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
        // Values are URL-encoded one by one and joined in a fixed key order; a Remark of "a b" is
        // sent as "Remark=a+b".
        return "UserName=" + formValue(ddProductInfo.getUserName()) + "&NickName="
                + formValue(ddProductInfo.getNickName()) +
                "&ProductID=" + formValue(ddProductInfo.getProductID()) + "&Price="
                + formValue(ddProductInfo.getPrice()) + "&ComID=" + formValue(ddProductInfo.getComID())
                + "&ComName=" + formValue(ddProductInfo.getComName()) + "&Name=" + formValue(ddProductInfo.getName())
                + "&Num=" + formValue(ddProductInfo.getNum())
                + "&Remark=" + formValue(ddProductInfo.getRemark()) + "&SName=" + formValue(ddProductInfo.getSName())
                + "&SPhone=" + formValue(ddProductInfo.getSPhone()) + "&SAddress="
                + formValue(ddProductInfo.getSAddress());
    }

    /**
     * Non-string values such as numbers are converted with String.valueOf, and null becomes the
     * text "null". The fallback returns the text unencoded.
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
