/*
 * A Component hosted inside an Android View that keeps the Context it was given and turns every
 * repaint request into a redraw of the whole parent view.
 */
package net.priralia.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class ViewContainedComponent extends Component {
   protected Context mContext;
   protected View mParentView;
   
   public ViewContainedComponent(Context context, View parent) {
      mContext = context;
      mParentView = parent;      
   }
   
   @Override
   public void invalidate(Rect dirtyRect) {
      // The dirty rectangle is ignored.
      mParentView.invalidate();
   }
   
   @Override
   public void invalidate() {
      mParentView.invalidate();
   }
   
   protected Context getContext() {
      return mContext;
   }

   protected static int getValue(int[] values) {
      return ApplicationPanel.getValue(values);
   }
}
