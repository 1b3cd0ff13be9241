/*
 * Fetches messages filtered by Area and Type, both sent in the POST body, and maps the reply's
 * data array onto MessageInfo records in a list the caller owns. The list is cleared at the start
 * of each parse, and the inherited code and message carry the status fields of the reply.
 */
package com.gr.word.request;

import com.gr.word.net.entity.MessageInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMessageRequest extends BaseRequest {
    /**
     * These "1" initialisers are always overwritten by the constructor; use the setters to change
     * the values afterwards.
     */
    private String Area = "1";
    private String Type = "1";

    private List<MessageInfo> messageInfos;

    public GetMessageRequest(String Area, String Type, List<MessageInfo> messageInfos) {
        this.Area = Area;
        this.Type = Type;
        this.messageInfos = messageInfos;
    }

    @Override
    public void onJsonParse(String responseStr) {
        // Resetting first means an unparseable reply reports code 0 and an empty message.
        setCode(0);
        setMsg_string("");
        messageInfos.clear();
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            int code = jsonObject.getInt("code");
            setCode(code);
            setMsg_string(jsonObject.getString("string"));
            int count = jsonObject.getInt("count");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // Reads as many entries as count states; a shorter data array throws, and the records
            // added before that point remain.
            for (int i = 0; i < count; i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setDetail(jo.getString("Detail"));
                messageInfo.setCompany(jo.getString("Company"));
                messageInfo.setID(jo.getString("ID"));
                messageInfo.setDate(jo.getString("Date"));
                messageInfos.add(messageInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

    }

    @Override
    protected String onGetPostBody() {
        // For example, Area "a" and Type "t" give "Area=a&Type=t".
        return "Area=" + Area + "&Type=" + Type;
    }

    @Override
    protected String getPostUrl() {
        return "/get_message.php";
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

}
