/*
 * Fetches ExpJobInfo records for one ID and copies each entry of the reply's data array onto a new
 * ExpJobInfo in a list the caller owns. Each field is copied as a raw string, Latitude and
 * Longitude included, with no number conversion. onJsonParse clears the list and resets the
 * inherited code and message before parsing, so each call replaces the earlier results.
 */
package com.gr.word.request;

import com.gr.word.net.entity.ExpJobInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyExpJobRequest extends BaseRequest {
    /**
     * Defaults to empty, giving the body "ID=" unless setID is called.
     */
    private String ID = "";

    private List<ExpJobInfo> expJobInfos;

    public GetMyExpJobRequest(List<ExpJobInfo> expJobInfos) {
        this.expJobInfos = expJobInfos;
    }

    @Override
    public void onJsonParse(String responseStr) {
        // Resetting first means a reply that is not valid JSON reports code 0 and an empty
        // message.
        setCode(0);
        setMsg_string("");

        // Always cleared, so a failed parse leaves the list empty.
        expJobInfos.clear();
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            int code = jsonObject.getInt("code");
            setCode(code);
            setMsg_string(jsonObject.getString("string"));
            int count = jsonObject.getInt("count");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // Runs to the server's count; if data has fewer entries, getJSONObject throws and
            // parsing stops with the earlier records kept.
            for (int i = 0; i < count; i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                ExpJobInfo expJobInfo = new ExpJobInfo();
                // Every key must be present: a missing one throws JSONException, which ends the
                // loop and drops this half-filled record.
                expJobInfo.setID(jo.getString("ID"));
                expJobInfo.setCID(jo.getString("CID"));
                expJobInfo.setCName(jo.getString("CName"));
                expJobInfo.setCSize(jo.getString("CSize"));
                expJobInfo.setCMode(jo.getString("CMode"));
                expJobInfo.setCQuality(jo.getString("CQuality"));
                expJobInfo.setCOrigin(jo.getString("COrigin"));
                expJobInfo.setCDestination(jo.getString("CDestination"));
                expJobInfo.setCRequest(jo.getString("CRequest"));
                expJobInfo.setCLinkMan(jo.getString("CLinkMan"));
                expJobInfo.setCPhoneNumber(jo.getString("CPhoneNumber"));
                expJobInfo.setDate(jo.getString("Date"));
                expJobInfo.setCompany(jo.getString("Company"));
                expJobInfo.setComID(jo.getString("ComID"));
                expJobInfo.setUserName(jo.getString("UserName"));
                expJobInfo.setNickName(jo.getString("NickName"));
                expJobInfo.setEName(jo.getString("EName"));
                expJobInfo.setENum(jo.getString("ENum"));
                expJobInfo.setCUserName(jo.getString("CUserName"));
                expJobInfo.setCNickName(jo.getString("CNickName"));
                expJobInfo.setBuyerUserName(jo.getString("BuyerUserName"));
                expJobInfo.setState(jo.getString("State"));
                expJobInfo.setLatitude(jo.getString("Latitude"));
                expJobInfo.setLongitude(jo.getString("Longitude"));
                expJobInfo.setSaleID(jo.getString("SaleID"));
                // Added only after all fields are read, so the list holds only complete records.
                expJobInfos.add(expJobInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

    }

    @Override
    protected String onGetPostBody() {
        // For example, ID "9" gives "ID=9".
        return "ID=" + ID;
    }

    @Override
    protected String getPostUrl() {
        return "/get_myexpjob.php";
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

}
