/*
 * Builds the game's Android view by picking a resolution profile and attaching the one game panel
 * kept for that profile. Panels are cached per profile in a static table, so a view made again
 * with the same profile gets the same panel object and its state back. The static gGamePanel holds
 * the panel of the most recently constructed view. Every other method forwards to that panel, so
 * calls act on it even when made on an older view.
 */
package net.priralia.fourby21;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import java.util.Hashtable;
import java.util.Vector;

import net.priralia.android.ui.ApplicationPanel;
import net.priralia.android.ui.DoneWithInterstitialListener;
import net.priralia.android.ui.PanelView;
import net.priralia.android.ui.ResolutionProfile;
import net.priralia.android.ui.resprofile.AmazonFire600ResolutionProfile;
import net.priralia.android.ui.resprofile.Chromebook412ResolutionProfile;
import net.priralia.android.ui.resprofile.Chromebook431ResolutionProfile;
import net.priralia.android.ui.resprofile.ChromebookFullResolutionProfile;
import net.priralia.android.ui.resprofile.GrandPrime540x960ResolutionProfile;
import net.priralia.android.ui.resprofile.Tablet1200ResolutionProfile;
import net.priralia.android.ui.resprofile.TabletScaled900ResolutionProfile;

public class FourBy21View extends PanelView implements DoneWithInterstitialListener {

	private static FourBy21Panel gGamePanel;

	protected static Hashtable<ResolutionProfile,FourBy21Panel> gGamePanelHash;
	
	/**
	 * Adds eight extra profiles to the default list before asking ApplicationPanel to choose one,
	 * passing whether this is a TV device.
	 */
	protected ResolutionProfile determineResolutionProfile(Context pContext) {
		Vector<ResolutionProfile> rProfiles = ApplicationPanel.getDefaultResolutionProfiles();
		rProfiles.add(AmazonFire600ResolutionProfile.getInstance());
		rProfiles.add(TabletScaled900ResolutionProfile.getInstance());
		rProfiles.add(Tablet1200ResolutionProfile.getInstance());
		rProfiles.add(Chromebook412ResolutionProfile.getInstance());
		rProfiles.add(Chromebook431ResolutionProfile.getInstance());
		rProfiles.add(ChromebookFullResolutionProfile.getInstance());
		rProfiles.add(FourBy21AmazonTVResolutionProfile.getInstance());
		rProfiles.add(GrandPrime540x960ResolutionProfile.getInstance());
        System.err.println("AHARMSCREEN determineResolutionProfile isTVDevice() " + isTVDevice());
		return ApplicationPanel.determineResolutionProfile(pContext, isTVDevice(), false, rProfiles); 
	}
	
	public FourBy21View(Context pContext, SharedPreferences pSharedPreferences) {
		super(pContext); 
	
		ResolutionProfile tResolutionProfile = determineResolutionProfile(pContext);
		
		// The cache is static, so it is made once and outlives the views that fill it.
		if (gGamePanelHash == null) {
			gGamePanelHash = new  Hashtable<ResolutionProfile,FourBy21Panel>();
		}
		
		// A null result means this profile has no panel yet, so one is created and stored below.
		gGamePanel = gGamePanelHash.get(tResolutionProfile);
		
		if (gGamePanel == null) {
		 
		gGamePanel = new FourBy21Panel(this, tResolutionProfile, pSharedPreferences); 
		gGamePanelHash.put(tResolutionProfile, gGamePanel);
		}
		// A cached panel was built with an earlier view, so it must be pointed back at this one
		// before it is installed.
		gGamePanel.setParentView(this);
		
		setApplicationPanel(gGamePanel);
		
		
  
	}

	public void setAchievementHighScore(int pHighScore) {
		gGamePanel.setAchievementHighScore(pHighScore);
		
	}


	@Override
	public void finish() {
		// Finishing the view ends the current round on the shared panel, passing true.
		gGamePanel.endRound(true);
		
	}


	public void toggleSoundEffects() {
		gGamePanel.toggleSoundEffects();
		
	}


	public int getGameWidth() {
		return gGamePanel.getGameWidth();
	}


	public int getGameHeight() {
		return gGamePanel.getGameHeight();
	}


	public void doneWithInterstitial() {
		gGamePanel.doneWithInterstitial();
		
	}


	public boolean handleKeyDown(int pKeyCode, KeyEvent pKeyEvent) {
		return gGamePanel.handleKeyDown(pKeyCode, pKeyEvent);
	}


	/**
	 * Returns whichever is larger: the caller's margin or the panel's own top margin, e.g. 40 and
	 * 56 give 56.
	 */
	public int getTopMarginHeight(int topMarginHeight) {
		return Math.max(topMarginHeight, gGamePanel.getTopMarginHeight());
	}
 
}
