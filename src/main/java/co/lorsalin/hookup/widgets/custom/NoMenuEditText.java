/*
 * An EditText that can suppress its text-selection commands and context menu. setNoMenu(true)
 * installs an ActionMode callback that refuses to create the selection toolbar. It also sets
 * menuDisabled, so onTextContextMenuItem reports every command as handled without running it.
 * onCreateContextMenu is always empty, so no long-press context menu entries are added, whatever
 * the flag says.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

public class NoMenuEditText extends AppCompatEditText {

    private int menuMode = 0;


    private boolean menuDisabled = false;


    public NoMenuEditText(Context context) {
        super(context);
        init();
    }

    public NoMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoMenuEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }


    public void setNoMenu(boolean disabled) {
        this.setLongClickable(!disabled);
        this.setTextIsSelectable(!disabled);

        if(disabled) {
            setCustomSelectionActionModeCallback(new NoMenuCallback());
        }

        this.setCursorVisible(true);

        // This flag is what onTextContextMenuItem reads to decide whether commands are dropped.
        menuDisabled = disabled;
    }


    private class NoMenuCallback implements ActionMode.Callback {

        /**
         * Returning false from onCreateActionMode cancels the action mode, so a selection brings
         * up no floating toolbar.
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }


    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning true tells the framework the item was handled, so commands such as cut, copy
        // or paste are dropped while the flag is set.
        if(menuDisabled){
            return true;
        }else{
            return super.onTextContextMenuItem(id);
        }
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
    }
}
