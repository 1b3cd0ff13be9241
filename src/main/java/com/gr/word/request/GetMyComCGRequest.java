/*
 * Fetches the ComCGInfo records for one ComID and adds each entry of the reply's data array, field
 * for field, to a list the caller owns. onGetPostBody sends only the ComID, and onJsonParse
 * empties the list and resets the inherited code and message before parsing, so each call replaces
 * the previous results.
 */
package com.gr.word.request;

import com.gr.word.net.entity.ComCGInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyComCGRequest extends BaseRequest {
    /**
     * Defaults to empty, so unless setComID is called the body is "ComID=".
     */
    private String ComID = "";

    private List<ComCGInfo> comCGInfos;

    public GetMyComCGRequest(List<ComCGInfo> comCGInfos) {
        this.comCGInfos = comCGInfos;
    }

    @Override
    public void onJsonParse(String responseStr) {
        // Message and code are reset before parsing, so an unparseable reply reports code 0 and an
        // empty message; the order of the two calls does not matter.
        setMsg_string("");
        setCode(0);
        // Cleared on every parse, so a failed parse leaves the list empty.
        comCGInfos.clear();
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            int code = jsonObject.getInt("code");
            setCode(code);
            setMsg_string(jsonObject.getString("string"));
            int count = jsonObject.getInt("count");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // The loop runs to the server's count; a data array shorter than that throws, and
            // records added so far stay in the list.
            for (int i = 0; i < count; i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                ComCGInfo cgInfo = new ComCGInfo();
                cgInfo.setId(jo.getString("ID"));
                cgInfo.setName(jo.getString("Name"));
                cgInfo.setNum(jo.getString("Num"));
                cgInfo.setDetail(jo.getString("Detail"));
                cgInfo.setLinkMan(jo.getString("LinkMan"));
                cgInfo.setPhoneNumber(jo.getString("PhoneNumber"));
                cgInfo.setDate(jo.getString("Date"));
                cgInfo.setCompany(jo.getString("Company"));
                cgInfo.setComID(jo.getString("ComID"));
                cgInfo.setUserName(jo.getString("UserName"));
                cgInfo.setNickName(jo.getString("NickName"));
                cgInfo.setState(jo.getString("State"));
                cgInfo.setType(jo.getString("Type"));
                comCGInfos.add(cgInfo);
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
        return "/get_mycomcg.php";
    }

    public String getComID() {
        return ComID;
    }

    public void setComID(String comID) {
        ComID = comID;
    }

}
