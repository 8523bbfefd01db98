/*
 * 桩：代替 Cocos2d-x 引擎的游戏视图（org.cocos2dx.lib.Cocos2dxGLSurfaceView），不设渲染器。
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
