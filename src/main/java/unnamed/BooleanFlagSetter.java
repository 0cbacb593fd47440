/*
 * Whatever the variant, run sets LoginWebDialog.loginPending to true; the response task passed to
 * the constructor is not stored.
 */
package unnamed;

public class BooleanFlagSetter implements Runnable 
{
    public final int variant;

    public BooleanFlagSetter(SdkResponseTask responseTask, int variant) 
    {
        this.variant = variant;
    }

    @Override
    public void run() 
    {
        switch (variant) 
        {
        case 0:
            LoginWebDialog.loginPending = true;
            break;
        default:
            LoginWebDialog.loginPending = true;
        }
    }

}
