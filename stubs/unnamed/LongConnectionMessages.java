// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// the long connection's server error message; its wire fields are not known here, so it decodes by skipping them.
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LongConnectionMessages {

    public static final class ServerError extends MessageNano {
        public int code;
        public String detail = "";
        public String reason = "";
        public String extra = "";
        public long time;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while ((tag = input.readTag()) != 0 && WireFormatNano.parseUnknownField(input, tag)) {
            }
            return this;
        }
    }
}
