/*
 * Submits a news article with its images, and after a successful reply rewrites the picture URL
 * list of the NewsInfo using the ID the server assigned. The same bitmaps list drives three
 * things, each skipping the last bitmap: the file parts, the imageNum parameter and the number of
 * rebuilt URLs. The article can go out as a form-encoded body or as a parameter map plus files,
 * and the two carry slightly different fields. The UserName given to the constructor is sent
 * alongside the article fields.
 */
package com.gr.word.request;

import android.graphics.Bitmap;

import com.gr.word.app.AppConfig;
import com.gr.word.net.entity.NewsInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadNewsRequest extends BaseRequest
{
    /**
     * Instance formatter for the dated upload folder: a four-digit year, then a two-digit month
     * and day, joined by hyphens.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected String getPostUrl()
    {
        return "/write_news.php";
    }

    private NewsInfo newsInfo = null;
    private List<Bitmap> bitmaps = null;
    private String UserName = "";

    public UploadNewsRequest(NewsInfo newsInfo, List<Bitmap> bitmaps, String UserName)
    {
        this.newsInfo = newsInfo;
        this.bitmaps = bitmaps;
        this.UserName = UserName;
    }

    @Override
    protected String onGetPostBody()
    {
        // Form-encoded body in which every text value passes through formValue, so a title "a b&c"
        // is sent as "title=a+b%26c". imageNum is the current size of the picture URL list,
        // appended as a plain number.
        return "title=" + formValue(newsInfo.getTitle()) + "&content=" + formValue(newsInfo.getContent())
                + "&abstract=" + formValue(newsInfo.getAbstract())
                + "&article=" + formValue(newsInfo.getArticle()) + "&UserName=" + formValue(UserName) + "&other="
                + formValue(newsInfo.getOther())
                + "&remark=" + formValue(newsInfo.getRemark()) + "&tallyname=" + formValue(newsInfo.getTallyName())
                + "&imageNum=" + newsInfo.getPictureURL().size();
    }

    /**
     * String.valueOf turns null into the text "null", so an unset field is sent as that word.
     * UTF-8 is a standard charset, which leaves the raw-text fallback practically unreachable.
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

    /**
     * Unlike its sibling requests, this parser sets no code or message; its only effect is
     * rewriting the picture list, and only when code is 1. "data" is read before the code check,
     * so a reply without that array throws and leaves the list untouched. A non-numeric ID throws
     * NumberFormatException before the list is cleared, and that exception is swallowed silently.
     */
    @Override
    public void onJsonParse(String responseStr)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(responseStr);
            int code = jsonObject.getInt("code");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (code == 1)
            {
                // The new news ID is read as a string from the first element of "data" and then
                // parsed to an int.
                int id = Integer.parseInt(jsonArray.getJSONObject(0).getString("ID"));
                // rebuild the picture URLs from the new news ID and today's date
                newsInfo.getPictureURL().clear();
                // Runs bitmaps.size() - 1 times, the same count as the uploaded img parts, so URL
                // number i + 1 pairs with part img(i + 1).
                for (int i = 0; i < bitmaps.size() - 1; i++)
                {
                    // There is one URL per uploaded image, numbered from 1 and dated by the device
                    // clock when the reply is parsed. ID 42 with two images gives .../42_1.jpg and
                    // .../42_2.jpg.
                    newsInfo.getPictureURL().add(AppConfig.HOST_URL + "/upload/news/" + sdf.format(new Date()) + "/" +
                            id + "_" + (i + 1) + ".jpg");
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {

        }
    }

    @Override
    public Map<String, byte[]> onGetFilesInfo()
    {
        // The keys are numbered from img1 in list order, matching the URL numbering used by
        // onJsonParse.
        Map<String, byte[]> file = new LinkedHashMap<>();
        // the last bitmap in the list is not uploaded
        for (int i = 0; i < bitmaps.size() - 1; i++)
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 100, bos);
            file.put("img" + (i + 1), bos.toByteArray());
        }
        return file;
    }

    @Override
    public Map<String, String> onGetParameterInfo()
    {
        Map<String, String> Parameter = new HashMap<>();

        Parameter.put("title", newsInfo.getTitle());
        Parameter.put("content", newsInfo.getContent());
        Parameter.put("abstract", newsInfo.getAbstract());
        Parameter.put("article", newsInfo.getArticle());
        Parameter.put("UserName", UserName);
        Parameter.put("other", newsInfo.getOther());
        Parameter.put("remark", newsInfo.getRemark());
        Parameter.put("tallyname", newsInfo.getTallyName());
        // imageNum counts the uploaded parts rather than the list, so four bitmaps give "3".
        Parameter.put("imageNum", (bitmaps.size() - 1) + "");
        Parameter.put("Area", newsInfo.getArea());
        return Parameter;
    }
}
