/*
 * Sends the changes to an existing product. The fields of the ProductInfo become a map of text
 * parameters, and every bitmap except the last becomes a JPEG file part. The server's JSON reply
 * is reduced to a code and a message. The constructor only stores its two arguments, and both map
 * builders read them when called, so edits made to the ProductInfo or the list before then are
 * included.
 */
package com.gr.word.request;

import android.graphics.Bitmap;

import com.gr.word.net.entity.ProductInfo;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新产品信息Http请求
 */
public class UpdateProductRequest extends BaseRequest
{
    @Override
    protected String getPostUrl()
    {
        // Relative endpoint path that this request supplies in place of the base class's value.
        return "/update_product.php";
    }

    private ProductInfo productInfo = null;
    private List<Bitmap> bitmaps = null;

    public UpdateProductRequest(ProductInfo productInfo, List<Bitmap> bitmaps)
    {
        this.productInfo = productInfo;
        this.bitmaps = bitmaps;
    }

    /**
     * Code 0 and an empty message are set before parsing, so a reply that cannot be parsed leaves
     * those defaults instead of values from an earlier call. If "code" parses but "string" is
     * missing, the new code is kept and the message stays empty.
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
    public Map<String, byte[]> onGetFilesInfo()
    {
        // LinkedHashMap keeps insertion order, so the parts come out img1, img2 and so on in list
        // order. With three bitmaps, indices 0 and 1 become img1 and img2. An empty list, a
        // one-item list or a null list each leave the map empty.
        Map<String, byte[]> file = new LinkedHashMap<>();
        if (bitmaps != null)
        {
            // the last bitmap in the list is not uploaded
            for (int i = 0; i < bitmaps.size() - 1; i++)
            {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 100, bos);
                file.put("img" + (i + 1), bos.toByteArray());
            }
            return file;
        }
        return file;
    }

    @Override
    public Map<String, String> onGetParameterInfo()
    {
        // Keys are the field names the server reads, and HashMap gives them no fixed order. ID and
        // ImageNum are turned into text by concatenating them with "".
        Map<String, String> Parameter = new HashMap<>();

        Parameter.put("ID", productInfo.getId() + "");
        Parameter.put("Name", productInfo.getName());
        Parameter.put("Size", productInfo.getSize());
        Parameter.put("Category", productInfo.getCategory());
        Parameter.put("Price", productInfo.getPrice());
        Parameter.put("Stock", productInfo.getStock());
        Parameter.put("Detail", productInfo.getDetail());
        Parameter.put("Send", productInfo.getSend());
        Parameter.put("Area", productInfo.getArea());
        Parameter.put("Other", productInfo.getOther());
        Parameter.put("ComID", productInfo.getComID());
        Parameter.put("UserName", productInfo.getUserName());
        Parameter.put("ImageNum", productInfo.getImageNum() + "");
        // F_ID and S_ID are sent together, and only when F_ID is non-empty, so an empty F_ID
        // leaves both keys out.
        if (!productInfo.getF_ID().isEmpty())
        {
            Parameter.put("F_ID", productInfo.getF_ID());
            Parameter.put("S_ID", productInfo.getS_ID());
        }
        return Parameter;
    }

    /**
     * Returns the stored list itself, so changes made through it affect the file parts built
     * afterwards.
     */
    public List<Bitmap> getBitmaps()
    {
        return bitmaps;
    }

}
