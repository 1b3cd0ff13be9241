/*
 * Lets the signed-in user edit nickname, email, QQ and avatar. onStart fills the fields from
 * mApp.userInfo and asks ImageLoader to load the current head image, passing handler. The submit
 * button sends ChangMyInfoRequest, and onResponse then updates mApp.userInfo and re-uploads the
 * VCard with the held bitmap and new nickname. Picking an image in onActivityResult decodes,
 * rotates and uploads it through setUserImage. setUserImage does the XMPP work on a new thread and
 * reports back through handler with arg1 == 1, and handler updates the view, starts ConnectManager
 * and sets result 1001.
 */
package com.gr.word.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.chat.ConnectManager;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.ChangMyInfoRequest;
import com.gr.word.tool.ImageLoader;
import com.gr.word.tool.StringTool;

import java.io.ByteArrayOutputStream;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.VCard;

/**
 * 个人中心：修改昵称、邮箱、QQ 以及头像
 */
public class Personal_Info extends BaseActivity implements View.OnClickListener,
		BaseRequest.OnResponseEventListener {
	/**
	 * 返回按钮
	 */
	private LinearLayout personal_info_back_liner;
	/**
	 * 名字
	 */
	private EditText personal_info_name;
	/**
	 * 邮箱
	 */
	private EditText personal_info_email;
	/**
	 * QQ
	 */
	private EditText personal_info_qq;
	/**
	 * 提交修改的资料
	 */
	private Button personal_info_release;
	/**
	 * VCard
	 */
	private ImageView personal_info_release_img;
	/**
	 * Orientation string read from the last picked image's row; null when the row has no
	 * orientation column.
	 */
	private String orientation;
	/**
	 * PNG bytes of the last picked image; onResponse builds its own local stream instead.
	 */
	private ByteArrayOutputStream baos;
	/**
	 * Set when the handler receives arg1 == 2 and when an image is picked; onResponse compresses
	 * it to PNG and uploads it again together with the new nickname.
	 */
	private Bitmap bitmap;
	/**
	 * Built in the field initializer on the UI thread, so messages posted from the upload thread
	 * are handled on the UI thread; arg1 1 carries uploaded bytes, arg1 2 carries a Bitmap.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 == 1) {
				HideLoadingDialog();
				Toast.makeText(Personal_Info.this, "上传成功", Toast.LENGTH_SHORT)
						.show();
				// obj is the byte array setUserImage posted, the same bytes sent in the card.
				byte[] b = (byte[]) msg.obj;
				Bitmap bm = BitmapFactory.decodeByteArray(b, 0,
						b.length);
				personal_info_release_img.setImageBitmap(bm);

				// 保存头像
				Intent intent = new Intent(Personal_Info.this,
						ConnectManager.class);
				// ConnectManager is started as a service with the ACTION extra selecting
				// ACTION_SAVAVCARDIMG.
				intent.putExtra("ACTION", ConnectManager.ACTION_SAVAVCARDIMG);
				startService(intent);

				// 返回新头像数据
				Intent resultIntent = new Intent();
				resultIntent.putExtra("data", b);
				// The caller receives result code 1001 with the raw image bytes under "data" when
				// this activity finishes; it is set only on upload success.
				setResult(1001, resultIntent);
			}else if (msg.arg1==2) {
				// Kept so a later profile save re-uploads this image instead of an empty one.
				bitmap= (Bitmap) msg.obj;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info_view);
		findView();
		ControlSetListener();
	}

	/**
	 * setControl runs on every start, so returning to this screen reloads the stored values over
	 * any unsaved edits.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// 设置控件
		setControl();
	}

	/**
	 * 获取Id
	 */
	private void findView() {
		personal_info_name = (EditText) findViewById(R.id.personal_info_name);
		personal_info_email = (EditText) findViewById(R.id.personal_info_email);
		personal_info_qq = (EditText) findViewById(R.id.personal_info_qq);
		personal_info_back_liner = (LinearLayout) findViewById(R.id.personal_info_back_liner);
		personal_info_release = (Button) findViewById(R.id.personal_info_release);
		personal_info_release_img = (ImageView) findViewById(R.id.personal_info_release_img);
	}

	/**
	 * 控件设置监听
	 */
	private void ControlSetListener() {
		personal_info_back_liner.setOnClickListener(this);
		personal_info_release.setOnClickListener(this);
		personal_info_release_img.setOnClickListener(this);
	}

	/**
	 * 设置控件
	 */
	private void setControl() {
		// Any exception, for example a null userInfo or connection, is swallowed and leaves the
		// fields as they were.
		try {
			personal_info_name.setText(mApp.userInfo.getNickName());
			personal_info_email.setText(mApp.userInfo.getEmail());
			personal_info_qq.setText(mApp.userInfo.getQQ());
            // The tag and the loader both receive StringTool.removeFlag applied to the
            // connection's user.
            personal_info_release_img.setTag(StringTool.removeFlag(ConnectManager.xmppConnection.getUser()));
			new ImageLoader().ChatUserLoadingHeadImg(personal_info_release_img,
                    StringTool.removeFlag(ConnectManager.xmppConnection.getUser()), handler);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_info_back_liner:
			finish();
			break;
		case R.id.personal_info_release:
			// Values are trimmed, so a field holding only spaces counts as empty below.
			String newNickName = personal_info_name.getText().toString().trim();
			String newEmail = personal_info_email.getText().toString().trim();
			String newQQ = personal_info_qq.getText().toString().trim();

			// All three fields are required; if any is empty the info_not_null toast is shown and
			// no request is sent.
			if (newNickName.isEmpty() || newEmail.isEmpty() || newQQ.isEmpty()) {
				Toast.makeText(Personal_Info.this,
						getString(R.string.info_not_null), Toast.LENGTH_SHORT)
						.show();
				break;
			}

			// 更新自己个人信息

			showLoadingDialog();
			ChangMyInfoRequest request = new ChangMyInfoRequest(newNickName,
					newEmail, newQQ, mApp.userInfo.getUserName());
			request.setOnResponseEventListener(Personal_Info.this);
			// The reply arrives in onResponse, which hides the loading dialog.
			startRequest(request);

			break;
		case R.id.personal_info_release_img:
			// 选择头像图片
			Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setType("image/*");
			// Request code 1000 is the one onActivityResult checks for.
			startActivityForResult(openAlbumIntent, 1000);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		Toast.makeText(Personal_Info.this, request.getMsg_string(),
				Toast.LENGTH_SHORT).show();
		// Fields are read again at reply time, so text edited while the request was pending is
		// what gets stored locally.
		String newNickName = personal_info_name.getText().toString().trim();
		String newEmail = personal_info_email.getText().toString().trim();
		String newQQ = personal_info_qq.getText().toString().trim();

		// Only code 1 updates local data and the VCard; other codes just show the server message.
		if (request.getCode() == 1) {
			// 更新本地用户信息
			mApp.userInfo.setNickName(newNickName);
			mApp.userInfo.setEmail(newEmail);
			mApp.userInfo.setQQ(newQQ);
			try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // With no bitmap the stream stays empty, so a zero-length image is sent along with
                // the nickname.
                if (bitmap!=null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                }
				// Returns as soon as the upload thread starts; the XMPP work and its exceptions
				// stay on that thread.
				setUserImage(ConnectManager.xmppConnection, baos.toByteArray(),
                        newNickName);
			} catch (XMPPException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the picker or a missing data intent does nothing.
		if (requestCode == 1000 && resultCode == RESULT_OK && null != data) {
			// 获取要压缩的图片的路径
			Uri uri = data.getData();
			ContentResolver localContentResolver = getContentResolver();
			try {
				Cursor cursor = localContentResolver.query(uri, null, null,
						null, null);
				// The row is read without checking moveToFirst; an empty cursor or a null cursor
				// throws, and the catch below drops the picked image with a toast. A picker whose
				// row has no orientation column leaves the image unrotated.
				cursor.moveToFirst();
				int column = cursor.getColumnIndex("orientation");
				// getColumnIndex returns -1 for a missing column, which maps to null here.
				orientation = column < 0 ? null : cursor.getString(column);
				cursor.close();
				bitmap = BitmapFactory
						.decodeStream(localContentResolver.openInputStream(uri));

				// ImageLoader.YSBitmap_VCARD is applied before rotation, so the rotation works on
				// its output.
				bitmap = ImageLoader.YSBitmap_VCARD(bitmap);

				int angle = 0;
				// A non-numeric value makes parseInt throw, and the catch below shows the failure
				// toast; for "90" angle becomes 90.
				if (orientation != null && !"".equals(orientation)) {
					angle = Integer.parseInt(orientation);
					Log.e("test", String.valueOf(angle));
				}
				if (angle != 0) {
					// 按图片的方向信息旋转图片
					Matrix m = new Matrix();
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					m.setRotate(angle); // 旋转angle度
					// With angle 90 the new bitmap's width and height are swapped relative to the
					// source; the true flag enables filtering.
					bitmap = Bitmap
							.createBitmap(bitmap, 0, 0, width, height, m, true);// 从新生成图片
				}
				baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				// 更新VCard信息
				setUserImage(ConnectManager.xmppConnection, baos.toByteArray(),
						personal_info_name.getText().toString().trim());
			} catch (Exception e) {
				Toast.makeText(Personal_Info.this, getString(R.string.upload_content_failure),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 上传头像并一并修改昵称
	 *
	 * @param connection
	 *            客户端和服务端连接的
	 * @param image
	 *            个人的图片
	 * @param newNickName
	 *            新昵称
	 * @throws XMPPException
	 */
	private void setUserImage(final XMPPConnection connection,final byte[] image, final String newNickName)
			throws XMPPException {

		// load runs on the upload thread, so the UI thread never waits for the server; a failure
		// hides the loading dialog.
		final VCard card = new VCard();
		// The dialog is hidden by handler on success or by the catch below on failure.
		showLoadingDialog("正在上传");
		new Thread() {
			public void run() {

				try {
					// Loading first fetches the existing card, so saving keeps its other fields
					// and changes only the photo and nickname.
					card.load(connection);
					PacketFilter filter = new AndFilter(
							new PacketIDFilter(card.getPacketID()),
							new PacketTypeFilter(IQ.class));
					PacketCollector collector = connection
							.createPacketCollector(filter);
					String encodedImage = StringUtils.encodeBase64(image);
					card.setAvatar(image, encodedImage);
					card.setEncodedImage(encodedImage);
					// The third argument true keeps the TYPE and BINVAL tags from being escaped
					// inside the PHOTO field.
					card.setField("PHOTO", "<TYPE>image/jpg</TYPE><BINVAL>"
							+ encodedImage + "</BINVAL>", true);
					// 将昵称一并修改了
					card.setNickName(newNickName);

					card.save(connection);

					// Blocks up to the Smack reply timeout; the success message below is sent
					// whatever this returns, null included.
					IQ result = (IQ) collector.nextResult(SmackConfiguration
							.getPacketReplyTimeout());
					Message msg = new Message();
					msg.arg1 = 1;
					msg.obj = image;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					HideLoadingDialog();
				}
			};
		}.start();
	}
}
