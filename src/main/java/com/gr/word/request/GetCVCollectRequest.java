/*
 * Fetches a user's collected CVs: the body names the user, and onJsonParse sets code and message
 * and fills the caller's list with one CVInfo per entry of the reply's "data" array. The list is
 * shared with the caller and emptied at the start of each parse, so it ends up holding only this
 * reply's CVs.
 */
package com.gr.word.request;

import com.gr.word.app.AppConfig;
import com.gr.word.net.entity.CVInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCVCollectRequest extends BaseRequest
{
    private String UserName = "";
    private List<CVInfo> cvInfos;

    public GetCVCollectRequest(String UserName, List<CVInfo> cvInfos)
    {
        this.UserName = UserName;
        this.cvInfos = cvInfos;
    }

    @Override
    public void onJsonParse(String responseStr)
    {
        setCode(0);
        setMsg_string("");
        // Clearing happens before parsing, so a reply that fails to parse leaves the shared list
        // empty.
        cvInfos.clear();

        try
        {
            JSONObject jsonObject = new JSONObject(
                    responseStr);
            int code = jsonObject.getInt("code");
            setCode(code);
            setMsg_string(jsonObject
                    .getString("string"));
            // The loop runs up to the server's "count", not the array length. If count exceeds the
            // array size, getJSONObject throws a JSONException part way through, and the CVs read
            // so far stay in the list.
            int count = jsonObject.getInt("count");
            JSONArray jsonArray = jsonObject
                    .getJSONArray("data");
            for (int i = 0; i < count; i++)
            {
                JSONObject jo = jsonArray
                        .getJSONObject(i);

                CVInfo cv = new CVInfo();

                // "ID" arrives as a string and is parsed to int. A non-numeric value throws
                // NumberFormatException, which the final catch swallows, ending the loop with the
                // earlier CVs kept.
                cv.setId(Integer.parseInt(jo
                        .getString("ID")));
                cv.setName(jo.getString("Name"));
                cv.setAge(jo.getString("Age"));
                cv.setGender(jo.getString("Gender"));
                cv.setNative(jo.getString("Native"));
                cv.setMarital(jo
                        .getString("Marital"));
                cv.setPolitical(jo
                        .getString("Political"));

                cv.setJob(jo.getString("Job"));
                cv.setPay(jo.getString("Pay"));
                cv.setCity(jo.getString("City"));
                cv.setExperience(jo
                        .getString("Experience"));
                cv.setEducation(jo
                        .getString("Education"));
                cv.setMajor(jo.getString("Major"));
                cv.setGraduation(jo
                        .getString("Graduation"));
                cv.setPhoneNumber(jo
                        .getString("PhoneNumber"));
                cv.setEmail(jo.getString("Email"));
                cv.setAddress(jo.getString("Address"));

                cv.setStudy(jo.getString("Study"));
                cv.setDescribtion(jo
                        .getString("Describtion"));
                cv.setIntroduce(jo
                        .getString("Introduce"));
                cv.setJob_State(jo.getString("Job_State"));
                
                // Only this collected-CV request reads CVCollectID; GetCVRequest does not.
                cv.setCVCollectID(jo
                        .getString("CVCollectID"));
                
                // The image URL is derived from the id: id 42 gives HOST_URL +
                // "/upload/CV/img/42.jpg".
                cv.setImgURL(AppConfig.HOST_URL
                        + "/upload/CV/img/"
                        + cv.getId()
                        + ".jpg");
                cvInfos.add(cv);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();

        }
        catch (Exception e)
        {
        }
    }

    @Override
    protected String onGetPostBody()
    {
        return "UserName=" + UserName;
    }

    @Override
    protected String getPostUrl()
    {
        return "/get_cvcollect.php";
    }

    public String getUserName()
    {
        return UserName;
    }

    public void setUserName(String userName)
    {
        UserName = userName;
    }

}
