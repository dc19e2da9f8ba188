/*
 * A singleton over the private xm_cache SharedPreferences file that stores and reads values by
 * their runtime type. Writes go through one shared editor and stay pending until commit is called;
 * clear and remove are pending in the same way. Reads pick the getter from the type of the default
 * value.
 */
package com.velrofen.ximi.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrofen.ximi.manager.XMManager;

import java.util.Map;

/**
 * SharePreferencesHelper
 */
public class XMSharedPrefrencesHelper {
	
	private SharedPreferences sharedPreferences;
	
	/**
	 * Created once in the constructor, this editor collects every put, remove and clear until
	 * commit.
	 */
	private SharedPreferences.Editor editor;
	
	private static final String XM_CACHE = "xm_cache";
	
	private static XMSharedPrefrencesHelper instance;
	
	/**
	 * The first call needs XMManager's context; later calls return the same instance.
	 */
	public static XMSharedPrefrencesHelper getInstance(){
		
		if(null == instance){
			
			instance = new XMSharedPrefrencesHelper(XMManager.getInstance().getContext(), XM_CACHE);
		}
		
		return instance;
	}
	
	public XMSharedPrefrencesHelper(Context context,String FILE_NAME){
		
		sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);   
		
		editor = sharedPreferences.edit(); 
	}
	
	public void put(String key, Object object){  
		
       // String, Integer, Boolean, Float and Long use their typed setters. Any other object is
       // stored as its toString text, so it reads back only as a String, and a null object throws
       // on toString.
       if (object instanceof String) {  
           
    	   editor.putString(key, (String)object);  
           
       } else if (object instanceof Integer) {  
           
    	   editor.putInt(key, (Integer)object);  
       
       } else if (object instanceof Boolean) { 
    	    
    	   editor.putBoolean(key, (Boolean)object);
       
       } else if (object instanceof Float) {
    	   
    	   editor.putFloat(key, (Float)object);
       
       } else if (object instanceof Long) {
       
    	   editor.putLong(key, (Long)object);
       
       } else{
    	   
    	   editor.putString(key, object.toString());
       }
   }

	public Object getSharedPreference(String key, Object defaultObject){
       
       // The default's type picks the getter, so it must match how the key was stored; for
       // example, a key put as Integer and read with a Long default makes SharedPreferences throw
       // ClassCastException.
       if (defaultObject instanceof String) {
    	   
           return sharedPreferences.getString(key, (String) defaultObject);
       
       }else if (defaultObject instanceof Integer) {
    	   
           return sharedPreferences.getInt(key, (Integer) defaultObject);
       
       } else if (defaultObject instanceof Boolean) {
    	   
           return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        
       } else if (defaultObject instanceof Float) {
    	   
           return sharedPreferences.getFloat(key, (Float) defaultObject);
       
       } else if (defaultObject instanceof Long) {
           
    	   return sharedPreferences.getLong(key, (Long) defaultObject);
      
       }else{
       
    	   // Any other default, including null, reads the key as a String with null as the
    	   // fallback.
    	   return sharedPreferences.getString(key, null);
       }
   }
	
	/**
	 * 清空所有数据
	 */
	public void clear() {  
		
		// Only pending; nothing leaves the file until commit.
		editor.clear(); 
	}  

	/**
	 * 删除一个元素
	 * 
	 * @param key
	 */
	public void remove(String key) {
		
		editor.remove(key);    
	}   
	
	/**
	 * 提交
	 */
	public void commit(){
		
		// Writes synchronously, applying all pending puts, removes and clears.
		editor.commit();   
	} 

	/**
	 * 查询某个key是否已经存在
	 * 
	 * @param key
	 */
	public Boolean contain(String key){
		
		return sharedPreferences.contains(key);  
	}
	
	/**
	 * 返回所有的键值对
	 */
	public Map<String, ?> getAll(){
		
		return sharedPreferences.getAll();
	}
}
