/*
 * Uploads a CV. Each field of the given CVInfo becomes a named text parameter, and the photo, when
 * there is one, becomes a JPEG file part. Only the reply's integer code is read: code 1 maps to
 * the success message and any other code to the failure message, and the reply's own text is
 * ignored.
 */
package com.gr.word.request;

import android.graphics.Bitmap;

import com.gr.word.net.entity.CVInfo;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCVRequest extends BaseRequest {
	CVInfo cv = null;
	public UpdateCVRequest(CVInfo cv) {
		this.cv = cv;
		
	}

	@Override
	public Map<String, String> onGetParameterInfo() {
		// A HashMap keeps no key order, so the parameters come out in no fixed sequence, and a
		// getter that returns null is stored as a null value.
		Map<String, String> Parameter = new HashMap<String, String>();
		Parameter.put("Name",cv.getName());
		Parameter.put("Age",cv.getAge());
		Parameter.put("Gender",cv.getGender());
		Parameter.put("Native",cv.getNative());
		Parameter.put("Marital",cv.getMarital());
		Parameter.put("Political",cv.getPolitical());
		Parameter.put("Job",cv.getJob());
		Parameter.put("Pay",cv.getPay());
		Parameter.put("City",cv.getCity());
		Parameter.put("Experience",cv.getExperience());
		Parameter.put("Education",cv.getEducation());
		Parameter.put("Major",cv.getMajor());
		Parameter.put("Graduation",cv.getGraduation());
		Parameter.put("PhoneNumber",cv.getPhoneNumber());
		Parameter.put("Email",cv.getEmail());
		Parameter.put("Address",cv.getAddress());
		Parameter.put("Study",cv.getStudy());
		Parameter.put("Describtion",cv.getDescribtion());
		Parameter.put("Introduce",cv.getIntroduce());
		Parameter.put("UserName",cv.getUserName());
		Parameter.put("NickName",cv.getNickName());
		Parameter.put("Job_State",cv.getJob_State());
		Parameter.put("F_S",cv.getF_S());
		// An id of -1 leaves ID out of the parameters entirely; any other id, for example 42, is
		// sent as the text "42".
		if(cv.getId()!=-1)
		{
			Parameter.put("ID",cv.getId()+"");
		}
		return Parameter;
	}

	@Override
	public Map<String, byte[]> onGetFilesInfo() {
		// Without an image this returns null rather than an empty map.
		Map<String, byte[]> file =null;
		if(cv.getImg() != null)
		{
			file = new LinkedHashMap<String, byte[]>();
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    	// Quality 100 is the highest JPEG setting. The whole compressed image is held in
	    	// memory before it is stored under img1.
	    	cv.getImg().compress(Bitmap.CompressFormat.JPEG, 100, bos);   
			file.put("img1", bos.toByteArray());
		}
		return file;
	}

	
	@Override
	public void onJsonParse(String responseStr) {
		
		// Reset so that a reply that is not JSON, or that lacks "code", leaves code 0 and an empty
		// message.
		this.setCode(0);
		this.setMsg_string("");
		
		int code = -1;
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			code = jsonObject.getInt("code");
			this.setCode(code);
			if(code == 1)
				this.setMsg_string("操作成功");
			else
				this.setMsg_string("操作失败");
		}
		catch (JSONException e) {
			e.printStackTrace();
		}catch(Exception e){
			
		}
	}
	@Override
	protected String getPostUrl() {
		return "/update_CV.php";
	}

}
