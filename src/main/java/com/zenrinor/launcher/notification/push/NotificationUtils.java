/*
 * Posts and cancels the launcher's status-bar notifications, namely theme, wallpaper, weather,
 * memory speedup, the set-default reminder and the ongoing tools bar, and routes their clicks back
 * into the launcher. Each show method wraps a type string in a PushMessageData and passes it to
 * PushNotification. That same type comes back through handleNotificationClick, which uses the
 * string to pick an activity, a launcher panel or a system toggle, and then sends analytics.
 * Speedup and weather notices are limited by storing today's day of month in LauncherPreference.
 * The set-default reminder is limited by two static fields that last for the process.
 */
package com.zenrinor.launcher.notification.push;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.Folder;
import com.zenrinor.launcher.Launcher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.LauncherWidgetView;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.Workspace;
import com.zenrinor.launcher.WidgetItemInfo;
import com.zenrinor.launcher.preference.SettingsActivity;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.search.SearchPage;
import com.zenrinor.launcher.swidget.SpeedupWidget;
import com.zenrinor.launcher.swidget.switcher.DataRoamController;
import com.zenrinor.launcher.swidget.switcher.FlashlightController;
import com.zenrinor.launcher.swidget.switcher.WifiController;
import com.zenrinor.launcher.theme.ThemeOnlineActivity;
import com.zenrinor.launcher.theme.WallpaperOnlineActivity;
import com.zenrinor.launcher.weather.WeatherActivity;
import com.zenrinor.launcher.weather.WeatherModel;
import com.zenrinor.launcher.weather.WeatherUtils;
import com.zenrinor.launcher.weather.api.model.DayForecast;
import com.zenrinor.setdefault.DefaultLauncherResolver;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class NotificationUtils {
	/**
	 * IDs used with NotificationManager.cancel, and for the tools bar with notify as well; each
	 * cancel helper below targets one of these.
	 */
	public static final int NOTIFICATION_ID_SET_DEFAULT_LAUNCHER = 20000;
	public static final int NOTIFICATION_ID_SPEEDUP = 20002;
	public static final int NOTIFICATION_ID_WEATHER = 20001;
	public static final int NOTIFICATION_ID_WALLPAPER = 10002;
	public static final int NOTIFICATION_ID_THEME = 10000;
	public static final int NOTIFICATION_ID_TOOLS = 20003;

	/**
	 * Click-action strings for the tools-bar buttons, matched against
	 * PushMessageData.getClickAction in handleNotificationClick; the speedup action shares a
	 * branch with TYPE_SPEEDUP.
	 */
	public static final String TOOLS_ACTION_SPEEDUP = "tools_speedup";
	public static final String TOOLS_ACTION_SEARCH = "tools_search";
	public static final String TOOLS_ACTION_ALL_APPS = "tools_all_apps";
	public static final String TOOLS_ACTION_SETTINGS = "tools_settings";
	public static final String TOOLS_ACTION_WIFI = "tools_wifi";
	public static final String TOOLS_ACTION_FLASHLIGHT = "tools_flashlight";
	public static final String TOOLS_ACTION_DATA = "tools_data";

	/**
	 * Click-action types carried by the one-off notifications built here; each one selects a
	 * branch in handleNotificationClick.
	 */
	public static final String TYPE_THEME_UPDATE = "theme_update";
	public static final String TYPE_WALLPAPER_UPDATE = "wallpaper_update";
	public static final String TYPE_URL = "url";
	public static final String TYPE_SET_DEFAULT = "set_default";
	public static final String TYPE_WEATHER = "weather";
	public static final String TYPE_SPEEDUP = "speedup";

	/**
	 * Three-state set-default flag: null means no reminder yet in this process, true means one was
	 * posted and not cleared, false means it was cleared or removed so another may be shown.
	 */
	private static Boolean setDefaultShown = null;
	/**
	 * Number of set-default reminders posted in this process; kept at 2 or below by
	 * showSetDefaultReminder and appended to analytics labels, as in set_default_2.
	 */
	private static int setDefaultCount = 0;

	public static void clearSetDefaultFlag() {
		setDefaultShown = false;
	}

	/**
	 * Hour 0-23 in the default time zone; used for the 17:00 weather gate and for analytics
	 * labels, so hour 9 gives "9:00".
	 */
	public static int currentHour() {
		return new GregorianCalendar().get(Calendar.HOUR_OF_DAY);
	}

	public static void cancelSpeedupNotification(Context context) {
		cancelNotification(context, NOTIFICATION_ID_SPEEDUP);
	}

	public static void cancelNotification(Context context, int id) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(id);
	}

	/**
	 * The large icon is set only on API 21 and newer; older versions skip setLargeIconRes.
	 */
	private static void showSetDefaultNotification(Context context,
			int titleId, int contentId) {
		PushMessageData msg = new PushMessageData(TYPE_SET_DEFAULT);
		PushNotification notification = new PushNotification(context, msg,
                titleId, contentId);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			notification.setLargeIconRes(R.drawable.set_default_notify);
		}
		notification.show();
	}

	/**
	 * Dispatches a notification click by the message's click action. Nothing happens when the
	 * intent carries no PushMessageData or no launcher can be fetched, since several branches
	 * drive launcher UI. Every click that gets past that check, including one with an unknown
	 * type, ends with a notification_click event keyed by type and sender.
	 */
	public static void handleNotificationClick(Context context, Intent intent) {
		Launcher launcherApp;
		// Any exception from fetching the launcher is treated the same as having no launcher.
		try {
			launcherApp = LauncherApp.getInstance().getLauncher();
		} catch (Exception e) {
			launcherApp = null;
		}

		final PushMessageData msg = PushMessageData.fromIntent(intent);
		if (msg == null || launcherApp == null) {
			return;
		}

		String type = msg.getClickAction();
		Log.d(NotificationUtils.class.getSimpleName(), "type:" + type);

		if (TYPE_THEME_UPDATE.equals(type)) {
			startActivity(context, ThemeOnlineActivity.class);
			Analytics.sendEvent("notification", msg.getMessageId(), "click");
		} else if (TYPE_WALLPAPER_UPDATE.equals(type)) {
			startActivity(context, WallpaperOnlineActivity.class);
			Analytics.sendEvent("notification", msg.getMessageId(), "click");
		} else if (TYPE_URL.equals(type)) {
			String data = msg.getData();
			if (!TextUtils.isEmpty(data)) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ActivityLauncher.startActivity(context, i);
				Log.d(NotificationUtils.class.getSimpleName(), "data:" + data);
			}
			Analytics.sendEvent("notification", msg.getMessageId(), "click");
		} else if (TYPE_SET_DEFAULT.equals(type)) {
			// Clearing the flag lets showSetDefaultReminder post its second text later; the label
			// uses the number of reminders shown so far.
			DefaultLauncherResolver.start(context);
			clearSetDefaultFlag();
			Analytics.sendEvent("setdefault", "click", "set_default_"
                    + setDefaultCount);
		} else if (TYPE_WEATHER.equals(type)) {
			startActivity(context, WeatherActivity.class);
			Analytics.sendEvent("weather", "click", currentHour() + ":00");
		} else if (TYPE_SPEEDUP.equals(type)
				|| TOOLS_ACTION_SPEEDUP.equals(type)) {
			// check if speedup widget exists.
			ComponentName cn = new ComponentName(context, SpeedupWidget.class);
			// Opens the first SpeedupWidget on the workspace: panels are closed, the workspace
			// snaps to the page holding that widget's screen, and the widget's first child view is
			// clicked as if tapped. With no such widget, or no workspace, only the analytics event
			// is sent.
			Workspace workspace = launcherApp.getWorkspace();
			List<LauncherWidgetView> list = workspace == null ? null : workspace.getWidgetViewsForProvider(cn);
			if (list != null && !list.isEmpty()) {
				Log.d(NotificationUtils.class.getSimpleName(), "found");
				closeOpenPanels(launcherApp);
				LauncherWidgetView appWidgetHostView = list.get(0);
				WidgetItemInfo itemInfo = (WidgetItemInfo) appWidgetHostView.getTag();
				workspace.snapToPage(workspace.getPageIndexForScreenId(itemInfo.screenId));
				View inner = appWidgetHostView.getChildAt(0);
				inner.callOnClick();
			}
			Analytics.sendEvent("widgets_speedup", "click", currentHour() + ":00");
		} else if (TOOLS_ACTION_SEARCH.equals(type)) {
			// The search page is opened only when hidden, so a repeat click leaves it as it is.
			SearchPage numsearchbar = launcherApp.getSearchPage();
			if (!numsearchbar.isShown()) {
				closeOpenPanels(launcherApp);
				numsearchbar.showFromClick();
			}
			Analytics.sendEvent("notification_toolbar", "click", type);
		} else if (TOOLS_ACTION_ALL_APPS.equals(type)) {
			Log.d(NotificationUtils.class.getSimpleName(),
					"TOOLS_ACTION_ALL_APPS");
			// Panels are closed only when all-apps is hidden, because closeOpenPanels would
			// otherwise switch a visible all-apps view back to the workspace.
			if (!launcherApp.isAllAppsVisible())
			{
				closeOpenPanels(launcherApp);
				launcherApp.onClickAllAppsButton(null);
			}
			Analytics.sendEvent("notification_toolbar", "click", type);
		} else if (TOOLS_ACTION_SETTINGS.equals(type)) {
			// Panels are closed before the settings activity starts, so the launcher sits at its
			// plain workspace behind it.
			closeOpenPanels(launcherApp);
			Bundle extras = new Bundle();
			extras.putString("settings_key", "settings_value");
			startActivityWithExtras(context, SettingsActivity.class, extras);
			Analytics.sendEvent("notification_toolbar", "click", type);
		} else if (TOOLS_ACTION_WIFI.equals(type)) {
			// The three toggles act directly through the switcher controllers and leave launcher
			// panels alone; the tools bar picks up the new state through those controllers'
			// listeners.
			WifiController.getInstance(context).changeWifiEnabledState(context);
			Analytics.sendEvent("notification_toolbar", "click", type);
		} else if (TOOLS_ACTION_FLASHLIGHT.equals(type)) {
			FlashlightController.getInstance().switchFlashlight(context);
			Analytics.sendEvent("notification_toolbar", "click", type);
		} else if (TOOLS_ACTION_DATA.equals(type)) {
			DataRoamController.getInstance(context).changeDataEnabledState(
					context);
			Analytics.sendEvent("notification_toolbar", "click", type);
		} else {
			Log.w(NotificationUtils.class.getSimpleName(), "type error :"
					+ type);
			Analytics.sendEvent("notification_toolbar", "click", type);
		}

		Analytics.sendEvent("notification_click", type, msg.getMessageFrom());
	}

	public static void startActivity(Context context, Class<?> activity) {
		startActivityWithExtras(context, activity, null);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity, for example the
	 * application or a receiver context. Null extras start the activity with none.
	 */
	public static void startActivityWithExtras(Context context,
                                               Class<?> activity, Bundle extras) {
		Intent i = new Intent(context, activity);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (extras != null) {
			i.putExtras(extras);
		}
		ActivityLauncher.startActivity(context, i);
	}

	/**
	 * Unlike the set-default and speedup notices, this one takes literal title and content strings
	 * and sets its large icon on every API level.
	 */
	public static void showThemeUpdateNotification(Context context,
                                                   String title, String content) {
		cancelThemeNotification(context);
		PushMessageData msg = new PushMessageData(TYPE_THEME_UPDATE);
		PushNotification notification = new PushNotification(context, msg,
				title, content, R.drawable.theme);
		notification.setLargeIconRes(R.drawable.theme);
		notification.show();
	}

	/**
	 * Returns the launcher to its plain workspace by dismissing the context menu, an open folder,
	 * all-apps, the launcher menu and the search page, each only when it is showing. A null
	 * argument falls back to the app's launcher.
	 */
	private static void closeOpenPanels(Launcher launcher) {
		if (launcher == null) {
			launcher = LauncherApp.getInstance().getLauncher();
		}

		if (launcher.isLauncherContextMenuShow()) {
			launcher.hideLauncherContextMenu();
		}

		Folder folder = launcher.getWorkspace().getOpenFolder();
		if (folder != null) {
			folder.close(0);
		}

		if (launcher.isAllAppsVisible()) {
			launcher.showWorkspace(true);
		}

		if (launcher.getLauncherMenu().isOpen()) {
			launcher.getLauncherMenu().setMenuShown(false,true);
		}

		SearchPage numsearchbar = launcher.getSearchPage();
		if (numsearchbar.isShown()) {
			numsearchbar.closeWithAnimation();
		}
	}

	public static void cancelThemeNotification(Context context) {
		cancelNotification(context, NOTIFICATION_ID_THEME);
	}

	public static void showWallpaperUpdateNotification(Context context,
                                                       String title, String content) {
		cancelWallpaperNotification(context);
		PushMessageData msg = new PushMessageData(TYPE_WALLPAPER_UPDATE);
		PushNotification notification = new PushNotification(context, msg,
				title, content, R.drawable.wallpaper);
		notification.setLargeIconRes(R.drawable.wallpaper);
		notification.show();
	}

	public static void cancelWallpaperNotification(Context context) {
		cancelNotification(context, NOTIFICATION_ID_WALLPAPER);
	}

	/**
	 * True when the stored day of month equals today's; the key holds the day the last speedup
	 * notice was posted.
	 */
	private static boolean speedupNotifiedToday() {
		LauncherPreference prefs = LauncherPreference.getInstance();
		return prefs.getIntByKey("speedup_notification") == currentDayOfMonth();
	}

	private static int currentDayOfMonth() {
		return new GregorianCalendar().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Posts at most one speedup notice per day when memory cleaning is on in PushSettings and
	 * percent is above 70, so 75.5 qualifies and 70 does not. The day is stored before posting, so
	 * an exception while showing still uses up that day; the exception is logged and not rethrown.
	 */
	public static void showSpeedupIfNeeded(Context context, float percent) {
		if(PushSettings.getInstance(context).isMemoryCleanEnabled()&&percent > 70&&!speedupNotifiedToday()) {
				LauncherPreference prefs = LauncherPreference.getInstance();
				prefs.setIntPreference("speedup_notification",currentDayOfMonth());
				try {
					showSpeedupNotification(context);
					Analytics.sendEvent("widgets_speedup", "message_push", currentHour() + ":00");
				} catch (Exception e) {
					Log.e(NotificationUtils.class.getSimpleName(),e.getMessage(), e);
				}
		}
	}

	private static void showSpeedupNotification(Context context) {
		PushMessageData msg = new PushMessageData(NotificationUtils.TYPE_SPEEDUP);
		PushNotification notification = new PushNotification(context, msg, R.string.set_speedup_notify_title,R.string.set_speedup_notify_content);

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			notification.setLargeIconRes(R.drawable.ic_logo_notify);
		}
		notification.show();
	}

	/**
	 * Same day-of-month test as the speedup check, inverted and using the weather key.
	 */
	private static boolean weatherNotNotifiedToday() {
		LauncherPreference prefs = LauncherPreference.getInstance();
		return prefs.getIntByKey("weather_notification") != currentDayOfMonth();
	}

	/**
	 * Weather is posted once per day, and only from 17:00 on. The day is stored only when
	 * showWeatherNotification returns true, so a failed attempt is tried again on the next call
	 * that day.
	 */
	public static void showWeatherNotificationIfNeeded(Context context) {
		if (PushSettings.getInstance(context).isWeatherEnabled()) {
			if (weatherNotNotifiedToday()) {
				// only show weather notification after 17.
				if (currentHour() >= 17) {
					if (showWeatherNotification(context)) {
						LauncherPreference prefs = LauncherPreference.getInstance();
						prefs.setIntPreference("weather_notification",currentDayOfMonth());
					}
				}
			}
		}
	}

	public static void cancelWeatherNotification(Context context) {
		cancelNotification(context, NOTIFICATION_ID_WEATHER);
	}

	/**
	 * Builds a notice from the second forecast entry for the current city, so a list with fewer
	 * than two entries returns false. The forecast timestamp is in seconds and is multiplied by
	 * 1000 for the millisecond date APIs. Any exception while reading the weather model returns
	 * false instead of being thrown.
	 */
	private static boolean showWeatherNotification(Context context) {
		try {
			WeatherModel model = WeatherModel.getInstance().initClient(context);
			if (model != null) {
				WeatherModel.CityWeather cityWeather = model
						.getWeather(WeatherUtils.ID_CURRENT_CITY);
				List<DayForecast> list = cityWeather.weatherForecast.getForecast();

				if (list != null && list.size() > 1) {
					DayForecast day = list.get(1);

					String condition = day.weather.currentCondition.getDescr();
					String temperature = WeatherUtils.getTemperatureStr(
							day.forecastTemp.min,
							day.forecastTemp.max);
					String date = DateUtils.formatDateTime(context,
							day.timestamp * 1000L,
							DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_NO_YEAR);

					// The weekday name uses the city's own time zone, while formatDateTime uses
					// the device's default zone.
					TimeZone tz = TimeZone.getTimeZone(cityWeather.currentWeather.weather.timeZone);
					String dayOfTheWeek = WeatherUtils.getDay(day.timestamp*1000L, tz);

					int iconId = WeatherUtils.getWeatherIconResId(day.weather.currentCondition.getIcon());

					// Any missing text aborts without posting, so the notice never shows partial
					// content.
					if (TextUtils.isEmpty(cityWeather.city.getName())
							|| condition == null || temperature == null
							|| date == null || dayOfTheWeek == null) {
						return false;
					}

					String cityAndTemperature = cityWeather.city.getName()
							+ "  " + condition + "  " + temperature;
					String dateTitle = date + " (" + dayOfTheWeek + ")";

					PushMessageData msg = new PushMessageData(TYPE_WEATHER);
					PushNotification notification = new PushNotification(
							context, msg, dateTitle, cityAndTemperature,
							R.drawable.logo_notify);
					// Only a positive resource id is set as the large icon, since 0 is not a valid
					// Android resource.
					if(iconId > 0) {
						notification.setLargeIconRes(iconId);
					}
					notification.show();
					Analytics.sendEvent("weather", "message_push", currentHour() + ":00");
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The tools bar is shown only when it is enabled in PushSettings; hideTools has no such check
	 * and always cancels.
	 */
	public static void showTools(Context context) {
		Log.d(NotificationUtils.class.getSimpleName(), "showTools="+PushSettings.getInstance(context).isToolsBarEnabled());
		if (PushSettings.getInstance(context).isToolsBarEnabled()) {
			ToolsNotification.showTools(context);
			Analytics.sendEvent("notification_toolbar", "message_push");
		}
	}

	public static void hideTools(Context context) {
		ToolsNotification.hideTools(context);
	}

	/**
	 * First call (flag null) posts the first text and sets the count to 1. After
	 * removeSetDefaultNotification or a click sets the flag false, the next call posts the second
	 * text with count 2. From then on the count is no longer below 2, so calls do nothing. While
	 * the flag is true, calls also do nothing.
	 */
	public static void showSetDefaultReminder(Context context) {
		Log.d(NotificationUtils.class.getSimpleName(), "checkAndShowSetdefaultNotification");
		if (setDefaultShown == null || (!setDefaultShown && setDefaultCount < 2)) {
			setDefaultShown = true;
			++setDefaultCount;
			if (setDefaultCount == 1) {
				showSetDefaultNotification(context,R.string.set_default_notify_title,
						R.string.set_default_notify_content);
			}else if (setDefaultCount == 2) {
				showSetDefaultNotification(context,
						R.string.set_default_notify_title_for_second,
						R.string.set_default_notify_content_for_second);
			}
            Analytics.sendEvent("setdefault", "message_push", "set_default_"
                    + setDefaultCount);
		}
	}

	/**
	 * Cancels the reminder when one may be showing (flag null or true) and sets the flag false,
	 * which lets showSetDefaultReminder post its second text.
	 */
	public static void removeSetDefaultNotification(Context context) {
		Log.d(NotificationUtils.class.getSimpleName(),
				"checkAndRemoveSetdefaultNotification");
		if (setDefaultShown == null || setDefaultShown.booleanValue()) {
			setDefaultShown = false;
			NotificationUtils
					.cancelNotification(
							context,
							NOTIFICATION_ID_SET_DEFAULT_LAUNCHER);
		}
	}

	// Collapses the status bar panel through reflection on the hidden status bar service.
	public static void collapseStatusBar(Context cx) {
		try {
			Object statusBarService = cx
					.getSystemService("statusbar");
			// Any reflection failure, such as a missing method or a refused call, is printed and
			// swallowed, and the panel stays as it was.
			Method m = Build.VERSION.SDK_INT <= 16 ? statusBarService
					.getClass().getMethod("collapse") : statusBarService.getClass()
					.getMethod("collapsePanels");
			m.invoke(statusBarService);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
