/*
 * Holds one static reference to the main activity, reachable from any class.
 */
package islam.naats.helper_s3;

import islam.bayan.lecture.audio.video.molana.MainActivity_N;

import java.io.Serializable;

public class Data implements Serializable{
	 
	private static final long serialVersionUID = 1L;
	public static MainActivity_N act;//MainActivity

}
