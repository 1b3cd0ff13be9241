/*
 * Fetches one company record by ID and copies the first entry of the reply's data array into the
 * CompanyInfo the caller passed in, then derives its logo URL from the parsed numeric id. The
 * object is filled in place, so the caller reads the result from it, along with the inherited code
 * and message.
 */
package com.gr.word.request;

import com.gr.word.app.AppConfig;
import com.gr.word.net.entity.CompanyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyCompanyRequest extends BaseRequest {
    /**
     * Defaults to empty, so without setID the body is "ID=".
     */
    private String ID = "";
    private boolean isClean = true;

    private CompanyInfo companyInfo;

    public GetMyCompanyRequest(CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }

    @Override
    public void onJsonParse(String responseStr) {
        setMsg_string("");
        setCode(0);
        // Fields are written in order, so a failure partway leaves earlier fields updated and
        // later ones unchanged.
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            int code = jsonObject.getInt("code");
            setCode(code);
            setMsg_string(jsonObject.getString("string"));
            // Only the first record is used; an empty data array throws JSONException before
            // companyInfo is changed.
            JSONObject jo = jsonObject.getJSONArray("data").getJSONObject(0);
            // A non-numeric ID throws NumberFormatException, caught silently by the second catch.
            companyInfo.setId(Integer.parseInt(jo.getString("ID")));
            companyInfo.setName(jo.getString("Name"));
            companyInfo.setComID(jo.getString("ComID"));
            companyInfo.setIndustry(jo.getString("Industry"));
            companyInfo.setScope(jo.getString("Scope"));
            companyInfo.setCorporation(jo.getString("Corporation"));
            companyInfo.setPublisherID(jo.getString("PublisherID"));
            companyInfo.setLinkman(jo.getString("Linkman"));
            companyInfo.setPhoneNumber(jo.getString("PhoneNumber"));
            companyInfo.setFax(jo.getString("Fax"));
            companyInfo.setEmail(jo.getString("Email"));
            companyInfo.setAddress(jo.getString("Address"));
            companyInfo.setArea(jo.getString("Area"));
            companyInfo.setUserName(jo.getString("UserName"));
            // Uses the id set above: id 5 gives HOST_URL + "/upload/company/logo/5_logo.jpg".
            companyInfo.setLogoURL(AppConfig.HOST_URL + "/upload/company/logo/" + companyInfo.getId() + "_logo.jpg");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

    }

    @Override
    protected String onGetPostBody() {
        return "ID=" + ID;
    }

    @Override
    protected String getPostUrl() {
        return "/get_myCompany.php";
    }


    public boolean isClean() {
        return isClean;
    }

    public void setClean(boolean isClean) {
        this.isClean = isClean;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

}
