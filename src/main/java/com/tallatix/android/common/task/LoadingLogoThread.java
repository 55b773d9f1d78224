/*
 * Background thread that syncs the launch logos with the server. It fetches the logo list,
 * retrying once after ensureLoggedIn on status 152. On status 100 it first deletes cached logo
 * files whose stored stop time has passed, then downloads each listed logo that is not cached. For
 * each listed logo it stores the start, stop and display times and the visit link in preferences,
 * under keys made of the logo name plus a suffix. Any exception, including an unparsable time, is
 * printed and ends the run.
 */
package com.tallatix.android.common.task;

import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.model.LoadingLogoInfos;

import java.io.File;
import java.io.IOException;

class LoadingLogoThread extends Thread {
    /**
     * run sets this to the cached files left after expiry, and isLogoCached reads it, so run must
     * fill it before the download loop. It stays null when the directory does not exist.
     */
    private File[] logoFiles;
	private long currentTime;
    final AccountManager accountManager;

    LoadingLogoThread(AccountManager accountManager) {
        super();
        this.accountManager = accountManager;
    }

    @Override
    public void run() {
        try {
            LoadingLogoInfos loadingLogoInfos = accountManager.http.getLoadingLogo();
            if (loadingLogoInfos.getResponseInfo().getStatus() == 152) {
				accountManager.ensureLoggedIn();
				loadingLogoInfos = accountManager.http.getLoadingLogo();
			}
            if (loadingLogoInfos.getResponseInfo().getStatus() == 100) {
                currentTime = AppUtil.getCurrentTime();
                File cacheDir = new File(AppUtil.getStorageRoot() + AppConstants.LOGO_DIR);
                if (cacheDir.exists()) {
                    logoFiles = cacheDir.listFiles();
                    if ((logoFiles != null) && (logoFiles.length > 0)) {
                        // remove logos whose display period has ended
                        for (File logoFile : logoFiles) {
                            // A file with no stored stop time defaults to the current time, so
                            // currentTime >= stopTime holds and that file is deleted as well.
                            long stopTime = AppPreferences.getAppFlagLong(logoFile.getName() + "loadingLogoStopTime", currentTime);
                            if (currentTime >= stopTime) {
                                logoFile.delete();
                                AppPreferences.removeAppFlag(logoFile.getName() + "loadingLogoStartTime");
                                AppPreferences.removeAppFlag(logoFile.getName() + "loadingLogoStopTime");
                                AppPreferences.removeAppFlag(logoFile.getName() + "loadingLogoDisplayTime");
                                // The for-each keeps walking the array it started with; the
                                // reassignment only refreshes logoFiles for the later cache check.
                                logoFiles = cacheDir.listFiles();
                            }
                        }
                    }
                }
                for (LoadingLogoInfos.LoadingLogoInfo logoInfo : loadingLogoInfos.getInfos()) {
                    // Names that are empty or resolve outside the logo directory, such as one that
                    // climbs with "..", are skipped before any download or preference write.
                    if (!isInsideDir(cacheDir, logoInfo.getLogoName()))
                        continue;
                    // A logo already on disk is not downloaded again, but its times are still
                    // rewritten from the reply.
                    if (!isLogoCached(logoInfo))
                        BookDirectoryUtil.downloadFile(logoInfo.getLogoUrl(),
                                AppConstants.LOGO_DIR, logoInfo.getLogoName());
                    // Long.valueOf throws NumberFormatException for a non-numeric time, which
                    // stops processing of the remaining logos.
                    AppPreferences.setAppFlagLong(logoInfo.getLogoName() + "loadingLogoStartTime", Long.valueOf(logoInfo.getLogoStartTime()).longValue());
                    AppPreferences.setAppFlagLong(logoInfo.getLogoName() + "loadingLogoStopTime", Long.valueOf(logoInfo.getLogoStopTime()).longValue());
                    AppPreferences.setAppFlagLong(logoInfo.getLogoName() + "loadingLogoDisplayTime", Long.valueOf(logoInfo.getLogoDisplayTime()).longValue());
                    AppPreferences.setAppFlag(logoInfo.getLogoName() + "loadingLogoVisitLink", logoInfo.getVisitLink());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, with a trailing separator on the base, so a sibling directory
     * whose name starts with the same text does not match.
     */
    private static boolean isInsideDir(File dir, String name) throws IOException {
        if (name == null || name.length() == 0) return false;
        String base = dir.getCanonicalPath() + File.separator;
        return new File(dir, name).getCanonicalPath().startsWith(base);
    }

    /**
     * Matches by exact file name. The hash comparison only skips most unequal names before equals
     * is called, and files deleted since the listing are ignored.
     */
    private boolean isLogoCached(LoadingLogoInfos.LoadingLogoInfo logoInfo) {
        boolean cached = false;
        String logoName = logoInfo.getLogoName();
        String fileName;
        if ((this.logoFiles != null) && (this.logoFiles.length > 0)) {
            for (File logoFile : logoFiles) {
                if (!logoFile.exists()) continue;
                fileName = logoFile.getName();
                if (fileName.hashCode() == logoName.hashCode()) {
                    if (fileName.equals(logoName))
                        return true;
                }
            }
        }
        return cached;
    }
}
