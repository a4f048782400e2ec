/*
 * Checks that DatabaseHandler.getFavoriteContact gives null for an id never stored as a favourite.
 */
package islam.naats.helper_s3;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    @Test
    public void aVideoThatIsNoFavouriteIsNotFound() {
        assertNull(new DatabaseHandler(RuntimeEnvironment.getApplication()).getFavoriteContact("16"));
    }
}
