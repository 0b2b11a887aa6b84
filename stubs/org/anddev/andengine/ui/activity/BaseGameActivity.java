// Stand-in for the 2D engine (org.anddev.andengine), written from this project's calls; nothing is drawn.
// On create the game activity loads its engine, applies the engine options, sets its content, then
// loads its resources, its scene and completes, in that order, once. The engine runs while the
// activity is resumed.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

public abstract class BaseGameActivity extends Activity {

	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = onLoadEngine();

		final EngineOptions engineOptions = mEngine.getEngineOptions();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (engineOptions.isFullscreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setRequestedOrientation(engineOptions.getScreenOrientation() == EngineOptions.ScreenOrientation.PORTRAIT
				? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		onSetContentView();
		// This stub loads resources and the scene, then completes, inside onCreate, whereas
		// AndEngine's activity does this once, on its first resume.
		onLoadResources();
		mEngine.setScene(onLoadScene());
		onLoadComplete();
	}

	protected void onSetContentView() {
		mRenderSurfaceView = new RenderSurfaceView(this, null);
		mRenderSurfaceView.setRenderer(mEngine);
		setContentView(mRenderSurfaceView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mEngine.start();
	}

	@Override
	protected void onPause() {
		mEngine.stop();
		super.onPause();
	}

	public Engine getEngine() {
		return mEngine;
	}

	public boolean enableAccelerometerSensor(final IAccelerometerListener pAccelerometerListener) {
		final SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		final Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer == null) {
			return false;
		}
		return sensorManager.registerListener(new SensorEventListener() {
			@Override
			public void onSensorChanged(final SensorEvent pEvent) {
				pAccelerometerListener.onAccelerometerChanged(new AccelerometerData(pEvent.values[0], pEvent.values[1], pEvent.values[2]));
			}

			@Override
			public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
			}
		}, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}
}
