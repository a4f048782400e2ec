/*
 * Callback contract: implementers receive one boolean when an operation completes.
 */
package islam.naats.helper_s3;

public interface ServiceData
{
    public void OnComplete(boolean checked);    
}
