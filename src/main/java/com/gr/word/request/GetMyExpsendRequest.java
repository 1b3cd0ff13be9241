/*
 * Fetches ExpSendInfo records for one ComID and maps each entry of the reply's data array onto a
 * new ExpSendInfo in a list the caller owns. The public isClean flag decides whether a parse
 * replaces the list or adds to it. The status code of each reply is also written to the Android
 * log.
 */
package com.gr.word.request;

import android.util.Log;

import com.gr.word.net.entity.ExpSendInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyExpsendRequest extends BaseRequest {
    /**
     * Has no initialiser, so setComID must be called before the body is built.
     */
    private String ComID;
    /**
     * When true, each parse empties expSendInfos first; when false, new records are appended, so
     * two replies of two records each leave four.
     */
    public boolean isClean = true;

    private List<ExpSendInfo> expSendInfos;

    public GetMyExpsendRequest(List<ExpSendInfo> expSendInfos) {
        this.expSendInfos = expSendInfos;
    }

    @Override
    public void onJsonParse(String responseStr) {
        setCode(0);
        setMsg_string("");
        // Clearing comes before parsing, so with isClean true a failed parse leaves the list
        // empty.
        if (isClean) {
            expSendInfos.clear();
        }
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            int code = jsonObject.getInt("code");
            setCode(code);
            // Logged at error level under the tag "code" on every parse that gets this far.
            Log.e("code", String.valueOf(code));
            setMsg_string(jsonObject.getString("string"));
            int count = jsonObject.getInt("count");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // The loop runs to the server's count; a shorter data array throws, and the records
            // added before that stay.
            for (int i = 0; i < count; i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                ExpSendInfo expSendInfo = new ExpSendInfo();
                expSendInfo.setBuyerUserName(jo.getString("BuyerUserName"));
                expSendInfo.setName(jo.getString("Name"));
                expSendInfo.setSize(jo.getString("Size"));
                expSendInfo.setMode(jo.getString("Mode"));
                expSendInfo.setQuality(jo.getString("Quality"));
                expSendInfo.setOrigin(jo.getString("Origin"));
                expSendInfo.setDestination(jo.getString("Destination"));
                expSendInfo.setRequest(jo.getString("Request"));
                expSendInfo.setLinkMan(jo.getString("LinkMan"));
                expSendInfo.setPhoneNumber(jo.getString("PhoneNumber"));
                expSendInfo.setDate(jo.getString("Date"));
                expSendInfo.setCompany(jo.getString("Company"));
                expSendInfo.setComID(jo.getString("ComID"));
                expSendInfo.setUserName(jo.getString("UserName"));
                expSendInfo.setNickName(jo.getString("NickName"));
                expSendInfo.setState(jo.getString("State"));
                expSendInfo.setID(jo.getString("ID"));
                // A record is added only after every key is read; a missing key throws and drops
                // this record.
                expSendInfos.add(expSendInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

    }

    @Override
    protected String onGetPostBody() {
        // For example, ComID "c" gives "ComID=c".
        return "ComID=" + ComID;
    }

    @Override
    protected String getPostUrl() {
        return "/get_myexpsend.php";
    }

    public String getComID() {
        return ComID;
    }

    public void setComID(String comID) {
        ComID = comID;
    }

}
