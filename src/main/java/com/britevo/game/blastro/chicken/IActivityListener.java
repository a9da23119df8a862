package com.britevo.game.blastro.chicken;

/**
 * This interface performs custom logic when an activity is completed.
 */
public interface IActivityListener {
    
    /**
     * This method is triggered when an activity is finished.
     * 
     * @param requestCode Request code of the activity that was launched.
     */
    public void activityComplete(int requestCode);
}
