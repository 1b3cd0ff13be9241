/*
 * Registers a company. Its text fields are held on the request itself and filled through setters,
 * and an optional logo bitmap becomes the JPEG file part img1. On a successful reply, the
 * server-assigned ID is written into the CompanyInfo given to the constructor and a logo URL is
 * built from it. The parameter map reads only the request's own fields, not that CompanyInfo, so
 * the setters must be called before sending.
 */
package com.gr.word.request;

import android.graphics.Bitmap;

import com.gr.word.app.AppConfig;
import com.gr.word.net.entity.CompanyInfo;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写公司信息Http请求
 */
public class WriteCompanyRequest extends BaseRequest
{
    @Override
    protected String getPostUrl()
    {
        return "/write_company.php";
    }

    private CompanyInfo companyInfo = null;

    public WriteCompanyRequest(CompanyInfo companyInfo)
    {
        this.companyInfo = companyInfo;
    }

    /**
     * The code and message are stored before "data" is read, so a reply without that array still
     * reports them. Only when code is 1 are the ID and logoURL updated. A non-numeric ID throws
     * NumberFormatException, which is caught silently; in that case companyInfo keeps its old ID
     * and logoURL stays "".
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
            JSONArray jsonArray = jo.getJSONArray("data");
            if (code == 1)
            {
                // The ID comes from the first element of "data" as a string.
                String ID = jsonArray.getJSONObject(0).getString("ID");
                companyInfo.setId(Integer.parseInt(ID));
                // For ID "17", the result is HOST_URL + "/upload/company/logo/17_logo.jpg".
                logoURL = AppConfig.HOST_URL + "/upload/company/logo/" + ID + "_logo.jpg";
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {

        }
    }

    /**
     * Public and empty until a successful reply has been parsed.
     */
    public String logoURL = "";

    private String Name = "";
    private String ComID = "";
    private String Industry = "";
    private String Scope = "";
    private String Corporation = "";
    private String PublisherID = "";
    private String Linkman = "";
    private String PhoneNumber = "";
    private String Fax = "";
    private String Email = "";
    private String Address = "";
    private String Area = "";
    private String UserName = "";
    /**
     * ImageNum defaults to "1" and is sent exactly as set, whether or not a logo bitmap is
     * present.
     */
    private String ImageNum = "1";

    @Override
    public Map<String, String> onGetParameterInfo()
    {
        // These values go into the map as they are, with no URL encoding here, and HashMap gives
        // the keys no fixed order.
        Map<String, String> Parameter = new HashMap<>();
        Parameter.put("Name", Name);
        Parameter.put("ComID", ComID);
        Parameter.put("Industry", Industry);
        Parameter.put("Scope", Scope);
        Parameter.put("Corporation", Corporation);
        Parameter.put("PublisherID", PublisherID);
        Parameter.put("Linkman", Linkman);
        Parameter.put("PhoneNumber", PhoneNumber);
        Parameter.put("Fax", Fax);
        Parameter.put("Email", Email);
        Parameter.put("Address", Address);
        Parameter.put("Area", Area);
        Parameter.put("UserName", UserName);
        Parameter.put("ImageNum", ImageNum);
        return Parameter;
    }

    /**
     * Optional logo; when it is null, no file part is sent.
     */
    private Bitmap logo_img = null;

    @Override
    public Map<String, byte[]> onGetFilesInfo()
    {
        Map<String, byte[]> file = new LinkedHashMap<>();
        // With a logo, the map holds one JPEG at quality 100 under img1; without one, it is empty.
        if (logo_img != null)
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            logo_img.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            file.put("img1", bos.toByteArray());
        }
        return file;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public String getComID()
    {
        return ComID;
    }

    public void setComID(String comID)
    {
        ComID = comID;
    }

    public String getIndustry()
    {
        return Industry;
    }

    public void setIndustry(String industry)
    {
        Industry = industry;
    }

    public String getScope()
    {
        return Scope;
    }

    public void setScope(String scope)
    {
        Scope = scope;
    }

    public String getCorporation()
    {
        return Corporation;
    }

    public void setCorporation(String corporation)
    {
        Corporation = corporation;
    }

    public String getPublisherID()
    {
        return PublisherID;
    }

    public void setPublisherID(String publisherID)
    {
        PublisherID = publisherID;
    }

    public String getLinkman()
    {
        return Linkman;
    }

    public void setLinkman(String linkman)
    {
        Linkman = linkman;
    }

    public String getPhoneNumber()
    {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        PhoneNumber = phoneNumber;
    }

    public String getFax()
    {
        return Fax;
    }

    public void setFax(String fax)
    {
        Fax = fax;
    }

    public String getEmail()
    {
        return Email;
    }

    public void setEmail(String email)
    {
        Email = email;
    }

    public String getAddress()
    {
        return Address;
    }

    public void setAddress(String address)
    {
        Address = address;
    }

    public String getArea()
    {
        return Area;
    }

    public void setArea(String area)
    {
        Area = area;
    }

    public String getUserName()
    {
        return UserName;
    }

    public void setUserName(String userName)
    {
        UserName = userName;
    }

    public String getImageNum()
    {
        return ImageNum;
    }

    public void setImageNum(String imageNum)
    {
        ImageNum = imageNum;
    }

    public Bitmap getLogo_img()
    {
        return logo_img;
    }

    public void setLogo_img(Bitmap logo_img)
    {
        this.logo_img = logo_img;
    }

}
