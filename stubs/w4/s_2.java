// Stand-in for a Firebase network-call listener (shrunk name) told of each response.
package w4;

import java.io.IOException;
import java.util.Map;

public interface s_2 {
    void e(String name, int status, IOException error, byte[] body, Map<?, ?> headers);
}
