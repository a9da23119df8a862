package com.britevo.game.blastro.chicken;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;

/**
 * This activity holds the options tab.
 */
public class OptionsTabWidget extends TabActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.options_dialog);
        
        getTabHost().addTab(getTabHost().newTabSpec("options")
                .setIndicator(getString(R.string.options_header_text))
                .setContent(new Intent(this, OptionsActivity.class)));
    }
}
