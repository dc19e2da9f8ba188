/*
 * Keeps a user's freeze ("cold") status for game and chat in fields mirrored in shared preferences
 * under six keys. The constructor loads them, setters change memory only, and persist writes all
 * six and commits, so a change is lost unless persist follows. Online, check asks the server for
 * the role state; offline, it reports the local state through onResult. onUserCheat freezes the
 * game state locally for 180 days, saves it and reports it.
 */
package com.velrofen.ximi.model;

import com.velrofen.ximi.manager.XMManager;
import com.velrofen.ximi.network.XMHttpManager;
import com.velrofen.ximi.tools.XMSharedPrefrencesHelper;
import com.velrofen.ximi.tools.XMUtil;

import java.util.Calendar;
import java.util.Date;

public class XMUserState 
{
	/**
	 * States are compared as strings with equals: "0" means valid and "1" invalid, and onResult
	 * treats any value other than "0" as not valid.
	 */
	public static final String STATE_INVALID = "1";
	public static final String STATE_VALID = "0";
	
	private String gameCold = "";
	private String chatCold = "";
	private String gameState = XMUserState.STATE_VALID;
	private String chatState = XMUserState.STATE_VALID;
	private String gameColdCause = "";
	private String chatColdCause = "";
	
	public XMUserState()
	{
		load();
	}
	
	public void load() 
	{
		// Each stored value is cast to String, so a non-string value under these keys makes load
		// throw ClassCastException; the defaults match the field initializers.
		setGameCold((String)XMSharedPrefrencesHelper.getInstance().getSharedPreference("game_cold", ""));
		setChatCold((String)XMSharedPrefrencesHelper.getInstance().getSharedPreference("chat_cold", ""));		
		setGameState((String)XMSharedPrefrencesHelper.getInstance().getSharedPreference("game_state", XMUserState.STATE_VALID));
		setChatState((String)XMSharedPrefrencesHelper.getInstance().getSharedPreference("chat_state", XMUserState.STATE_VALID));
		setGameColdCause((String)XMSharedPrefrencesHelper.getInstance().getSharedPreference("game_cold_cause", ""));
		setChatColdCause((String)XMSharedPrefrencesHelper.getInstance().getSharedPreference("chat_cold_cause", ""));
	}
	
	public void persist() 
	{
		XMSharedPrefrencesHelper.getInstance().put("game_cold", gameCold);
		XMSharedPrefrencesHelper.getInstance().put("chat_cold", chatCold);		
		XMSharedPrefrencesHelper.getInstance().put("game_state", gameState);
		XMSharedPrefrencesHelper.getInstance().put("chat_state", chatState);	
		XMSharedPrefrencesHelper.getInstance().put("game_cold_cause", gameColdCause);
		XMSharedPrefrencesHelper.getInstance().put("chat_cold_cause", chatColdCause);
		XMSharedPrefrencesHelper.getInstance().commit();
	}
	
	
	public String getGameCold() 
	{
		return gameCold;
	}

	public void setGameCold(String gameCold) 
	{
		this.gameCold = gameCold;
	}

	public String getChatCold() 
	{
		return chatCold;
	}

	public void setChatCold(String chatCold) 
	{
		this.chatCold = chatCold;
	}

	public String getGameState() 
	{
		return gameState;
	}

	public void setGameState(String gameState) 
	{
		this.gameState = gameState;
	}

	public String getChatState() 
	{
		return chatState;
	}

	public void setChatState(String chatState) 
	{
		this.chatState = chatState;
	}

	public String getGameColdCause() 
	{
		return gameColdCause;
	}

	public void setGameColdCause(String gameColdCause) 
	{
		this.gameColdCause = gameColdCause;
	}

	public String getChatColdCause() 
	{
		return chatColdCause;
	}

	public void setChatColdCause(String chatColdCause) 
	{
		this.chatColdCause = chatColdCause;
	}

	// check role state
	public void check(Integer subZoneID)
	{
        // Both branches act alike: offline, onResult reports whatever state is loaded; online,
        // getRoleState is requested for subZoneID instead.
        if (gameState.equals(XMUserState.STATE_VALID))        
        {
        	if (XMUtil.isNetworkAvailable() == false)
        	{
        		onResult();
        	}
        	else
        	{        	
        		XMHttpManager.getRoleState(subZoneID);
        	}
        }
		else
		{
        	if (XMUtil.isNetworkAvailable() == false)
        	{
        		onResult();
        	}
        	else
        	{                 
        		XMHttpManager.getRoleState(subZoneID);
        	}
		}
	}
	
	public void onResult()
	{
        // Only a non-valid game state triggers the listener; a valid state produces no callback.
        if (!gameState.equals(XMUserState.STATE_VALID))
        {   
        	// When set by onUserCheat, gameCold carries the expiry as milliseconds text and
        	// gameColdCause the bracketed code and cause.
        	XMManager.getInstance().getAccountListener().onXMAccountCold(gameCold, gameColdCause);
        }
	}
	
	public static Date moveDate(Date date, int by,boolean clearTime)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(date); 
		int curDay = c.get(Calendar.DAY_OF_YEAR);
		// Calendar is lenient by default, so a day past the year's end rolls over: day 300 plus
		// 180 gives day 480, which becomes day 115 of the next year in a 365-day year.
		c.set(Calendar.DAY_OF_YEAR, curDay + by);
		if (clearTime)
		{
			// Moves the result to midnight of that day in the default time zone.
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		}
		return c.getTime();
	}	
	

	
	// cheat detected: freeze the game account for 180 days
	public void onUserCheat(Integer zoneID, Integer subZoneID, String cheatCode, String cheatCause)
	{
		// clearTime is false, so the freeze ends at the current time of day 180 days later.
		Date newGameColdDate = moveDate( new Date(), 180, false);
        setGameState(XMUserState.STATE_INVALID);
        setGameCold("" + newGameColdDate.getTime());
        setGameColdCause( "[" + cheatCode + "](" + cheatCause + ")");
        // Saved before onResult so the stored state already matches what the listener is told.
        persist();
		onResult();
	}
}
