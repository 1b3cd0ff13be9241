/*
 * Posts a delivery request. Fifteen fields of an ExpSendInfo, covering the goods, the route, the
 * contact, the company, the poster and the buyer, are sent as a form-encoded body. The JSON reply
 * is reduced to a code and a message.
 */
package com.gr.word.request;

import com.gr.word.net.entity.ExpSendInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写送货信息Http请求
 */
public class WriteExpSendRequest extends BaseRequest
{
    @Override
    protected String getPostUrl()
    {
        return "/write_expsend.php";
    }

    private ExpSendInfo expSendInfo = null;

    public WriteExpSendRequest(ExpSendInfo expSendInfo)
    {
        this.expSendInfo = expSendInfo;
    }

    /**
     * Code 0 and an empty message are in place before parsing and remain after any failure. If
     * "string" is missing, the parsed code is kept.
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
        // Each value is URL-encoded separately, so a Name of "a=b" is sent as "Name=a%3Db" and
        // cannot split the body. The keys are in a fixed order.
        return "Name=" + formValue(expSendInfo.getName()) + "&Size=" + formValue(expSendInfo.getSize())
                + "&Mode=" + formValue(expSendInfo.getMode())
                + "&Quality=" + formValue(expSendInfo.getQuality()) + "&Origin=" + formValue(expSendInfo.getOrigin())
                + "&Destination=" + formValue(expSendInfo.getDestination())
                + "&Request=" + formValue(expSendInfo.getRequest()) + "&LinkMan="
                + formValue(expSendInfo.getLinkMan()) + "&PhoneNumber=" + formValue(expSendInfo.getPhoneNumber())
                + "&ComID=" + formValue(expSendInfo.getComID()) + "&Company=" + formValue(expSendInfo.getCompany())
                + "&UserName=" + formValue(expSendInfo.getUserName()) + "&NickName="
                + formValue(expSendInfo.getNickName()) + "&Area=" + formValue(expSendInfo.getArea())
                + "&BuyerUserName=" + formValue(expSendInfo.getBuyerUserName());
    }

    /**
     * null is sent as the text "null"; when the encoding fails, the raw text is returned.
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
