/*
 * Relays input events by passing each event's fragment to the stored fragment's onAttachFragment,
 * ignoring both event-source arguments.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public class FragmentAttachAdapter implements InputListener
{
    public final Fragment listener;
    
    public FragmentAttachAdapter(FragmentHost eventSource,Fragment listener){
	
	this.listener=listener;}
    @Override
    public void handleInput(FragmentHost eventSource, Fragment m){
    
	listener.onAttachFragment(m);}
}
