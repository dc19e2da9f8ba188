/*
 * Builds share requests for WeChat (platforms 1 and 2) and QQ (platform 3) from files on disk.
 * shareIcon and shareImg pack their arguments into an XMShareParam with type 1 (icon plus link) or
 * type 2 (image only) and hand it to share, which dispatches on platform and type. On the WeChat
 * path, share decodes the files itself, makes a 100x100 thumbnail and sends through the API from
 * XMWXEntryActivity. A failure before sending calls XMManager's onShareFail with the transaction
 * and returns false. The QQ path passes the paths straight to XMQQManager.
 */
package com.velrofen.ximi.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velrofen.ximi.manager.XMManager;
import com.velrofen.ximi.third.qq.XMQQManager;
import com.velrofen.ximi.third.wechat.XMWXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class XMShare 
{

    // bitmap 转 PNG 字节数组
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) 
    {         
        ByteArrayOutputStream output = new ByteArrayOutputStream();         
        // PNG is lossless, so the quality value 100 is ignored by compress.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);         
        if (needRecycle) 
        {         
            // The pixels are already written to output before recycling; with needRecycle true the
            // caller must not touch the bitmap afterwards.
            bitmap.recycle();         
        }         
        
        byte[] result = output.toByteArray();  
        try 
        {
			output.close();
        } 
        catch (Exception e) 
        {
			e.printStackTrace();
        }
    
        return result;         
    }

    
    
	// 分享
	static public boolean shareIcon(String transaction, int shareTo,
			String iconPath,
			String title,
			String description,
			String contentUrl) 
	{
			XMShareParam shareParam = new XMShareParam();
			shareParam.setTitle(title);
			shareParam.setDescription(description);
			shareParam.setIconPath(iconPath);
			shareParam.setUrl(contentUrl);
			shareParam.setPlatform(shareTo);
			// Title, description and URL are only used by type 1.
			shareParam.setType(1);
			shareParam.setTransaction(transaction);
			return share(shareParam);
	}
	
	
	// 分享
	static public boolean shareImg(String transaction, int shareTo, String imgPath)
	{
			XMShareParam shareParam = new XMShareParam();
			shareParam.setImgPath(imgPath);
			shareParam.setPlatform(shareTo);
			// Only the image path is set; title, description and URL stay at XMShareParam's
			// defaults.
			shareParam.setType(2);
			shareParam.setTransaction(transaction);
			return share(shareParam);
	}
	
    // 压缩图片
    static public boolean compressImage(Bitmap bitmap, String path)
    {
    	boolean result = false;
    	File file = new File(path);
        try 
        { 
            // try-with-resources closes the stream even when writing fails; the bitmap is stored
            // as JPEG at quality 60, overwriting any existing file at path.
            try (FileOutputStream out = new FileOutputStream(file))
            {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                out.flush();
            }
            // result becomes true once the stream is written and closed without an IOException.
            result = true;
        } 
        catch (IOException e)
        { 
            e.printStackTrace();
        } 
        return result;
    }		
	
	// 分享 (平台 1/2: 微信, 3: QQ; 类型 1: 图标链接, 2: 图片)
	static public boolean share(XMShareParam shareParam)
	{
		int      sharePlatform = shareParam.getPlatform();
		int      shareType = shareParam.getType();
		String   title = shareParam.getTitle();
		String   description = shareParam.getDescription();
		String   contentUrl = shareParam.getUrl();
		String   iconPath = shareParam.getIconPath();
		String   imgPath = shareParam.getImgPath();
	    String   transaction = shareParam.getTransaction();
        
		// Platforms 1 and 2 build the same message and differ only in the scene set on the
		// request.
		if (sharePlatform == 2 || sharePlatform == 1)
		{
	     
	        if (shareType == 1) 
	        {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = contentUrl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = title;
				msg.description = description;	
				
				InputStream fis = null;
				try 
				{
					// A missing file leaves fis null, which the check below turns into a failure
					// callback.
					fis = new FileInputStream(iconPath);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
				if (fis == null)
				{
					XMManager.getInstance().onShareFail(transaction);
				    return false;	
				}
				
				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
	            // decodeStream returns null for data it cannot decode, such as a non-image file.
	            if (bitmap == null)
		        {
	            	XMManager.getInstance().onShareFail(transaction);
		        	return false;
		        }	
				// The thumbnail is forced to 100x100 whatever the source aspect ratio. The
				// full-size bitmap is freed right after scaling, unless it already is 100x100 and
				// so is the thumbnail itself.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
				if (thumbBmp != bitmap)
				{
					bitmap.recycle();
				}
				// bmpToByteArray also recycles thumbBmp, so the thumbnail lives on only as PNG
				// bytes in the message.
				msg.thumbData = bmpToByteArray(thumbBmp, true);            
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = transaction;
				req.message = msg;
				// 2 sends to a chat session, 1 to the timeline.
				if (sharePlatform == 2) 
				{
					req.scene = SendMessageToWX.Req.WXSceneSession;
				} 
				else if (sharePlatform == 1) 
				{
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				}
				// The result of sendReq is not used, so the true returned below means only that
				// the request was handed over.
				XMWXEntryActivity.getApi().sendReq(req);	
	        } 
	        else if (shareType == 2) 
	        {
		        InputStream fis = null;
		        try 
		        {
					fis = new FileInputStream(imgPath);
				} 
		        catch (FileNotFoundException e1) 
		        {
					e1.printStackTrace();
				}
		        if (fis == null)
		        {
		        	XMManager.getInstance().onShareFail(transaction);
		        	return false;
		        }
		        
		        Bitmap bitmap = BitmapFactory.decodeStream(fis);
		        if (bitmap == null)
		        {
		        	try
		        	{
		        		fis.close();
		        	}
		        	catch (IOException e)
		        	{
		        		e.printStackTrace();
		        	}
		        	XMManager.getInstance().onShareFail(transaction);
		        	return false;
		        }
		        try 
		        {
					fis.close();
				} 
		        catch (IOException e) 
		        {
					e.printStackTrace();
					XMManager.getInstance().onShareFail(transaction);
					return false;
				}
		    
				// The image is re-encoded in place: the file at imgPath is replaced by a
				// quality-60 JPEG of the decoded bitmap.
				String compressImagePath = imgPath;
				if (compressImage(bitmap, compressImagePath) == false)
				{
					XMManager.getInstance().onShareFail(transaction);
					return false;
				}
				
		        fis = null;
		        try 
		        {
					// Re-reading the file makes the shared image the recompressed one, while the
					// thumbnail below still comes from the first decode.
					fis = new FileInputStream(compressImagePath);
				} 
		        catch (FileNotFoundException e1) 
		        {
					e1.printStackTrace();
				}		        
				if (fis == null) 
				{
					XMManager.getInstance().onShareFail(transaction);
					return false;
				}
		        Bitmap bitmapFinal = BitmapFactory.decodeStream(fis);
		        if (bitmapFinal==null)
		        {
		        	try
		        	{
		        		fis.close();
		        	}
		        	catch (IOException e)
		        	{
		        		e.printStackTrace();
		        	}
		        	XMManager.getInstance().onShareFail(transaction);
		        	return false;
		        }
		        
		        try 
		        {
					fis.close();
				} 
		        catch (IOException e)
		        {
					e.printStackTrace();
					XMManager.getInstance().onShareFail(transaction);
					return false;
				}			
			    	            
		        
				// Scaled to 100x100 regardless of aspect ratio, as on the icon path.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
				WXImageObject imgObj = new WXImageObject(bitmapFinal);
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				msg.thumbData = bmpToByteArray(thumbBmp, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = transaction;
				req.message = msg;
				if (sharePlatform == 2)
				{
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
				else if (sharePlatform == 1)
				{
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				}
				// The bitmaps are recycled after the message is built and before sendReq is
				// called.
				bitmap.recycle();
				thumbBmp.recycle();				
				bitmapFinal.recycle();
				
				XMWXEntryActivity.getApi().sendReq(req);					
	        }
		}
		else if (sharePlatform == 3)
		{
			if (shareType == 1)
			{
				// No file checks happen on the QQ path; XMQQManager receives the paths as given.
				XMQQManager.getInstance().shareIcon(transaction, iconPath, title, description, contentUrl);
			}
			else if (shareType==2)
			{
				XMQQManager.getInstance().shareImg(transaction, imgPath);
			}				
		}
		
		// Also reached when platform is not 1 to 3 or type is not 1 or 2; in that case nothing is
		// sent and no failure callback runs.
		return true;
	}
}
