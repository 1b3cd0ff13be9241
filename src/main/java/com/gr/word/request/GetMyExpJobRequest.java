package com.gr.word.request;

import com.gr.word.net.entity.ExpJobInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches ExpJobInfo rows for the given ID into a caller-owned list; the list is cleared on every
 * parse.
 */
public class GetMyExpJobRequest extends BaseRequest {
    private String ID = "";

    private List<ExpJobInfo> expJobInfos;

    public GetMyExpJobRequest(List<ExpJobInfo> expJobInfos) {
        this.expJobInfos = expJobInfos;
    }

    @Override
    public void onJasonParese(String responseStr) {
        setCode(0);
        setMsg_string("");

        // Cleared before the try, so even a response that fails to parse leaves the list empty.
        expJobInfos.clear();
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            int code = jsonObject.getInt("code");
            setCode(code);
            setMsg_string(jsonObject.getString("string"));
            int count = jsonObject.getInt("count");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // Bounded by "count"; if data is shorter, or a row lacks one of the keys below,
            // JSONException ends the loop and only complete rows already added remain.
            for (int i = 0; i < count; i++) {
                // Every key read below is required; getString throws when one is missing.
                JSONObject jo = jsonArray.getJSONObject(i);
                ExpJobInfo expCarInfo = new ExpJobInfo();
                expCarInfo.setID(jo.getString("ID"));
                expCarInfo.setCID(jo.getString("CID"));
                expCarInfo.setCName(jo.getString("CName"));
                expCarInfo.setCSize(jo.getString("CSize"));
                expCarInfo.setCMode(jo.getString("CMode"));
                expCarInfo.setCQuality(jo.getString("CQuality"));
                expCarInfo.setCOrigin(jo.getString("COrigin"));
                expCarInfo.setCDestination(jo.getString("CDestination"));
                expCarInfo.setCRequest(jo.getString("CRequest"));
                expCarInfo.setCLinkMan(jo.getString("CLinkMan"));
                expCarInfo.setCPhoneNumber(jo.getString("CPhoneNumber"));
                expCarInfo.setDate(jo.getString("Date"));
                expCarInfo.setCompany(jo.getString("Company"));
                expCarInfo.setComID(jo.getString("ComID"));
                expCarInfo.setUserName(jo.getString("UserName"));
                expCarInfo.setNickName(jo.getString("NickName"));
                expCarInfo.setEName(jo.getString("EName"));
                expCarInfo.setENum(jo.getString("ENum"));
                expCarInfo.setCUserName(jo.getString("CUserName"));
                expCarInfo.setCNickName(jo.getString("CNickName"));
                expCarInfo.setBuyerUserName(jo.getString("BuyerUserName"));
                expCarInfo.setState(jo.getString("State"));
                expCarInfo.setLatitude(jo.getString("Latitude"));
                expCarInfo.setLongitude(jo.getString("Longitude"));
                expCarInfo.setSaleID(jo.getString("SaleID"));
                // Added only after all fields are set, so no partly filled row reaches the list.
                expJobInfos.add(expCarInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

    }

    @Override
    protected String onGetPostBody() {
        // ID is the sole parameter; set it with setID before sending.
        String body = "ID=" + ID;
        return body;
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
