/*
 * Turns the system battery-changed broadcast into Observer notifications through a lazily created
 * singleton. getInstance builds the implementation and registers a BatteryReceiver on the
 * application context. Each broadcast is parsed into a new BatteryInfo, posted to a main-looper
 * Handler, and handed back to the implementation, which stores it as the latest reading and
 * notifies every observer. subscribe gives that latest reading to a new observer before adding it,
 * so a late subscriber need not wait for the next broadcast.
 */
package com.yixia.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Observable;
import java.util.Observer;

public abstract class BatteryObservable extends Observable {
	
	/**
	 * Assigned only inside getInstance and never cleared here, and nothing in this class
	 * unregisters the receiver created for it.
	 */
	private static BatteryObservable instance;

	/**
	 * Double-checked creation: the second null test inside the lock stops two threads that both
	 * saw null from each building and registering a receiver. Only the first caller's context is
	 * used; contexts passed on later calls are ignored.
	 */
	public static BatteryObservable getInstance(Context context) {
		if (instance == null) {
			synchronized (BatteryObservable.class) {
				if (instance == null) {
					instance = new BatteryObservableImpl();
					// register switches to the application context, so the singleton does not keep
					// an Activity passed in here alive.
					instance.register(context);
				}
			}
		}
		return instance;
	}

	abstract BatteryObservable register(Context context);

	public abstract void subscribe(Observer observer);

	/**
	 * Lets BatteryReceiver hand parsed readings back without depending on the implementation
	 * class.
	 */
	interface BatteryCallback {
		void onBatteryChanged(BatteryInfo batteryInfo);
	}

	static class BatteryObservableImpl extends BatteryObservable implements BatteryCallback {

		private BatteryReceiver receiver;
		private Context context;
		/**
		 * Latest reading, null until the first broadcast has been handled on the main thread;
		 * subscribe replays it to new observers.
		 */
		private BatteryInfo info;

		private BatteryObservableImpl() {

		}

		/**
		 * Called on the main looper by the receiver's Handler. setChanged must come before
		 * notifyObservers, otherwise java.util.Observable treats the state as unchanged and
		 * notifies no one.
		 */
		@Override
		public void onBatteryChanged(BatteryInfo batteryInfo) {
			this.info = batteryInfo;
			setChanged();
			notifyObservers(info);
		}

		/**
		 * A null observer is ignored. The replay runs on the caller's thread, while later updates
		 * arrive on the main thread. Observable.addObserver will not add the same observer twice,
		 * but a repeated subscribe still replays the current reading again.
		 */
		@Override
		public void subscribe(Observer observer) {
			if (observer == null) {
				return;
			}
			if (info != null) {
				observer.update(this, info);
			}
			addObserver(observer);
		}

		/**
		 * Listens for ACTION_BATTERY_CHANGED only and passes this object as the receiver's
		 * callback, closing the loop from broadcast to observers. That broadcast is sticky, so a
		 * reading is normally delivered soon after registering.
		 */
		@Override
		BatteryObservable register(Context context) {
			this.context = context.getApplicationContext();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			receiver = new BatteryReceiver(this);
			this.context.registerReceiver(receiver, intentFilter);
			return this;
		}
	}

	/**
	 * 电池的信息: *level：一伸缩单位，它的最大值由上面的EXTRA_SCALE表示，
	 * 同时，根据level/scale可以计算出电池剩余电量的百分比。 *scale：等级的最大值
	 * *status：电池状态,其取值为以下常量： * BATTERY_STATUS_CHARGING:充电状态
	 * * BATTERY_STATUS_DISCHARGING:非充电状态 *
	 * BATTERY_STATUS_FULL：电池充满电(已充电状态) * BATTERY_STATUS_NOT_CHARGING：没充电
	 * * BATTERY_STATUS_UNKNOWN:未知状态 *
	 * health：电池的健康程度，其取值为以下常量(Health中列举的常量)： * BATTERY_HEALTH_COLD：电池温度低
	 * * BATTERY_HEALTH_DEAD：电池没电 * BATTERY_HEALTH_GOOD：电池状态良好 *
	 * BATTERY_HEALTH_OVERHEAT：电池温度过高 * BATTERY_HEALTH_OVER_VOLTAGE：电池电压过高 *
	 * BATTERY_HEALTH_UNKNOWN：电池未知错误 * BATTERY_HEALTH_UNSPECIFIED_FAILURE：未指明的故障 *
	 * @ Plugged：适配器信息 * BATTERY_PLUGGED_AC：使用充电器供电 *
	 * BATTERY_PLUGGED_USB：使用USB供电 * @ voltage：电池当前电压 * @
	 * technology：电池的类型 * @ temperature：电池当前温度
	 */
	public static class BatteryInfo {

		/**
		 * 当前电池电荷图表
		 */
		public int level;

		/**
		 * 电池充电图表的最大范围
		 */
		public int scale;

		/**
		 * 电池当前状态 状态表:
		 * {@link BatteryManager#BATTERY_STATUS_CHARGING},
		 * {@link BatteryManager#BATTERY_STATUS_DISCHARGING},
		 * {@link BatteryManager#BATTERY_STATUS_FULL},
		 * {@link BatteryManager#BATTERY_STATUS_NOT_CHARGING},
		 * {@link BatteryManager#BATTERY_STATUS_UNKNOWN}
		 */
		public int status;

		/**
		 * 电池状态表述
		 * 
		 * @see #setStatus(int)
		 */
		public String statusDesc;

		/**
		 * 电池健康状态 状态表:
		 * {@link BatteryManager#BATTERY_HEALTH_COLD},
		 * {@link BatteryManager#BATTERY_HEALTH_DEAD},
		 * {@link BatteryManager#BATTERY_HEALTH_GOOD},
		 * {@link BatteryManager#BATTERY_HEALTH_OVERHEAT},
		 * {@link BatteryManager#BATTERY_HEALTH_OVER_VOLTAGE},
		 * {@link BatteryManager#BATTERY_HEALTH_UNKNOWN},
		 * {@link BatteryManager#BATTERY_HEALTH_UNSPECIFIED_FAILURE}
		 */
		public int health;

		/**
		 * 电池状况描述
		 * 
		 * @see #setHealth(int)
		 */
		public String healthDesc;

		/**
		 * 适配器信息 {@link BatteryManager#BATTERY_PLUGGED_AC},{@link BatteryManager#BATTERY_PLUGGED_USB}
		 */
		public int plugged;

		/**
		 * 电池充电来源描述 {@link #setPlugged(int)}
		 */
		public String pluggedDesc;

		/**
		 * 电压
		 */
		public int voltage;

		/**
		 * 电池的类型 比如Li-ion
		 */
		public String technology;

		/**
		 * 电池当前的温度
		 */
		public int temperature;

		/**
		 * @param voltage 电压
		 */
		void setVoltage(int voltage) {
			this.voltage = voltage;
		}

		/**
		 * 电池的类型
		 * 
		 * @param technology 比如Li-ion
		 */
		void setTechnology(String technology) {
			this.technology = technology;
		}

		/**
		 * 设置电池当前健康状态 See {@link #health}
		 * 
		 * @param health 健康状态
		 */
		void setHealth(int health) {
			// Unlike the plain setters, this also derives healthDesc. UNKNOWN, UNSPECIFIED_FAILURE
			// and any other value, including the -1 used when the extra is missing, all get the
			// default label.
			this.health = health;
			switch (this.health) {
			case BatteryManager.BATTERY_HEALTH_COLD:
				healthDesc = "过冷";
				break;
			case BatteryManager.BATTERY_HEALTH_DEAD:
				healthDesc = "没电";
				break;
			case BatteryManager.BATTERY_HEALTH_GOOD:
				healthDesc = "很好";
				break;
			case BatteryManager.BATTERY_HEALTH_OVERHEAT:
				healthDesc = "过热";
				break;
			case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
				healthDesc = "电压过高";
				break;
			default:
				healthDesc = "未知";
				break;
			}
		}

		/**
		 * 设置当前电池的电荷图表 See {@link #level}
		 * 
		 * @param level 电荷图表
		 */
		void setLevel(int level) {
			this.level = level;
		}

		/**
		 * 设置充电图表的最大范围 See {@link #scale}
		 * 
		 * @param scale 最大范围
		 */
		void setScale(int scale) {
			// Worked example: level 45 with scale 100 means 45% remaining. When either extra is
			// missing the field holds -1, and the ratio means nothing.
			this.scale = scale;
		}

		/**
		 * 设置电池的状态
		 * 
		 * @param status 电池状态详见:
		 * 
		 *            {@link BatteryManager#BATTERY_STATUS_UNKNOWN}
		 */
		void setStatus(int status) {
			// BATTERY_STATUS_UNKNOWN, the -1 default and any unlisted code all fall to the default
			// label.
			this.status = status;
			switch (this.status) {
			case BatteryManager.BATTERY_STATUS_CHARGING:
				statusDesc = "正在充电";
				break;
			case BatteryManager.BATTERY_STATUS_DISCHARGING:
				statusDesc = "正在放电";
				break;
			case BatteryManager.BATTERY_STATUS_FULL:
				statusDesc = "电充满";
				break;
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				statusDesc = "没有充电";
				break;
			default:
				statusDesc = "未知状态";
				break;
			}
		}

		/**
		 * 电池充电来源
		 * 
		 * @param plugged 电池充电来源: 详见:
		 * 
		 *            {@link BatteryManager#BATTERY_PLUGGED_AC},
		 *            {@link BatteryManager#BATTERY_PLUGGED_USB}
		 * 
		 */
		void setPlugged(int plugged) {
			// Matched by exact value, so 0 and the -1 default, like any value other than the three
			// listed constants, get the default label.
			this.plugged = plugged;
			switch (this.plugged) {
			case BatteryManager.BATTERY_PLUGGED_AC:
				pluggedDesc = "充电器充电";
				break;
			case BatteryManager.BATTERY_PLUGGED_USB:
				pluggedDesc = "USB充电";
				break;
			case BatteryManager.BATTERY_PLUGGED_WIRELESS:
				pluggedDesc = "无线充电";
				break;
			default:
				pluggedDesc = "未知来源";
				break;
			}
		}

		/**
		 * 电池当前的温度
		 * 
		 * @param temperature 当前温度
		 */
		void setTemperature(int temperature) {
			this.temperature = temperature;
		}
	}

	/**
	 * Parses battery broadcasts and moves them onto the main thread. As a non-static inner class,
	 * each receiver is tied to an enclosing BatteryObservable instance.
	 */
	public class BatteryReceiver extends BroadcastReceiver implements Handler.Callback {

		private Handler handler;
		/**
		 * Tag shared by sender and handler; handleMessage ignores messages carrying any other
		 * what.
		 */
		private final int what = 100;// Message.what
		private BatteryCallback listener;

		/**
		 * @param listener {@link BatteryCallback}
		 */
		public BatteryReceiver(BatteryCallback listener) {
			this.listener = listener;
			// Bound to the main looper rather than the creating thread, so onBatteryChanged, and
			// with it every observer update, runs on the main thread wherever getInstance was
			// first called.
			handler = new Handler(Looper.getMainLooper(), this);
		}

		@Override
		public boolean handleMessage(Message message) {
			// Only this receiver's tagged messages holding a BatteryInfo are delivered; the
			// instanceof test alone already rejects a null obj. Returning true marks every message
			// as handled.
			if (listener != null && message.what == what && message.obj != null && message.obj instanceof BatteryInfo) {
				listener.onBatteryChanged((BatteryInfo) message.obj);
			}
			return true;
		}

		/**
		 * 接收到电池变化广播
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each missing integer extra reads as -1, which the describing setters map to their
			// unknown labels; technology may be null.
			if (Intent.ACTION_BATTERY_CHANGED.equalsIgnoreCase(intent.getAction())) {
				BatteryInfo batteryInfo = new BatteryInfo();
				batteryInfo.setVoltage(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1));// 电压
				batteryInfo.setHealth(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1));// 电池健康程度
				batteryInfo.setLevel(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));// 电池当前的电量图标,最大值为EXTRA_SCALE
				batteryInfo.setScale(intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1));// 电量图标最大值
				batteryInfo.setStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1));// 电池状态
				batteryInfo.setPlugged(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));// 适配器信息
				batteryInfo.setTechnology(intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));// 电池的类型
				batteryInfo.setTemperature(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1));// 当前温度
				// A fresh BatteryInfo is built for every broadcast, so an observer holding an
				// earlier reading never sees it change.
				handler.sendMessage(handler.obtainMessage(what, batteryInfo));
			}
		}
	}
}
