/*
 * Records a job that links an order to a vehicle offer. Nineteen fields of an ExpJobInfo are sent
 * as a form-encoded body: the order name and number, the C-prefixed vehicle and route details, the
 * company and poster, the vehicle owner, and the buyer. The JSON reply is reduced to a code and a
 * message.
 */
package com.gr.word.request;

import com.gr.word.net.entity.ExpJobInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写生意中订单信息Http请求
 */
public class WriteExpJobRequest extends BaseRequest
{
    @Override
    protected String getPostUrl()
    {
        return "/write_expjob.php";
    }

    private ExpJobInfo expJobInfo = null;

    public WriteExpJobRequest(ExpJobInfo expJobInfo)
    {
        this.expJobInfo = expJobInfo;
    }

    /**
     * The defaults of code 0 and an empty message are set first, so they remain after a parse
     * failure. A missing "string" key keeps only the code.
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
        // The C-prefixed keys carry the vehicle-side values, while UserName and NickName carry the
        // poster's. Each value is URL-encoded, and the keys go in a fixed order.
        return "EName=" + formValue(expJobInfo.getEName()) + "&ENum=" + formValue(expJobInfo.getENum())
                + "&CID=" + formValue(expJobInfo.getCID())
                + "&CName=" + formValue(expJobInfo.getCName()) + "&CSize=" + formValue(expJobInfo.getCSize())
                + "&CMode=" + formValue(expJobInfo.getCMode())
                + "&CQuality=" + formValue(expJobInfo.getCQuality()) + "&COrigin=" + formValue(expJobInfo.getCOrigin())
                + "&CDestination=" + formValue(expJobInfo.getCDestination())
                + "&CRequest=" + formValue(expJobInfo.getCRequest()) + "&CLinkMan="
                + formValue(expJobInfo.getCLinkMan()) +
                "&CPhoneNumber=" + formValue(expJobInfo.getCPhoneNumber()) + "&ComID="
                + formValue(expJobInfo.getComID())
                + "&Company=" + formValue(expJobInfo.getCompany()) + "&UserName="
                + formValue(expJobInfo.getUserName()) + "&NickName=" + formValue(expJobInfo.getNickName())
                + "&CUserName=" + formValue(expJobInfo.getCUserName()) + "&CNickName="
                + formValue(expJobInfo.getCNickName()) + "&BuyerUserName="
                + formValue(expJobInfo.getBuyerUserName());
    }

    /**
     * Values of any type pass through String.valueOf first, and null is sent as the text "null".
     * The catch branch returns the text unencoded.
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
