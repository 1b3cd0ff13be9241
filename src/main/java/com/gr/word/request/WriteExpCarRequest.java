/*
 * Posts a vehicle offer. Twelve fields of an ExpCarInfo, covering the vehicle, the route, the
 * contact and the poster, are sent as a form-encoded body. The JSON reply is reduced to a code and
 * a message.
 */
package com.gr.word.request;

import com.gr.word.net.entity.ExpCarInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写租车信息Http请求
 */
public class WriteExpCarRequest extends BaseRequest
{
    @Override
    protected String getPostUrl()
    {
        return "/write_expcar.php";
    }

    private ExpCarInfo expCarInfo = null;

    public WriteExpCarRequest(ExpCarInfo expCarInfo)
    {
        this.expCarInfo = expCarInfo;
    }

    /**
     * Code 0 and an empty message are the defaults after any failed parse. A reply with "code" but
     * no "string" keeps the code and leaves the message empty.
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
        // Every value is encoded before joining, so a Destination containing "&" stays a single
        // field; the keys appear in a fixed order.
        return "CarNum=" + formValue(expCarInfo.getCarNum()) + "&Size=" + formValue(expCarInfo.getSize())
                + "&Mode=" + formValue(expCarInfo.getMode())
                + "&Quality=" + formValue(expCarInfo.getQuality()) + "&Origin=" + formValue(expCarInfo.getOrigin())
                + "&Destination=" + formValue(expCarInfo.getDestination())
                + "&Request=" + formValue(expCarInfo.getRequest()) + "&LinkMan=" + formValue(expCarInfo.getLinkMan())
                + "&PhoneNumber=" + formValue(expCarInfo.getPhoneNumber()) + "&UserName="
                + formValue(expCarInfo.getUserName()) + "&NickName=" + formValue(expCarInfo.getNickName()) +
                "&Area=" + formValue(expCarInfo.getArea());
    }

    /**
     * String.valueOf sends null as the text "null"; when the encoding fails, the raw text goes
     * out.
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
