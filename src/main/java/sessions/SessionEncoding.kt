package sessions

import com.google.firebase.encoders.proto.ProtobufEncoder
import com.google.firebase.messaging.AutoProtoEncoderDoNotUseEncoder

/**
 * The protobuf encoder for the messaging client events that are logged through the data
 * transport, configured with the messaging library's generated encoders.
 */
object SessionEncoding {
    @JvmField
    val ENCODER: ProtobufEncoder =
        ProtobufEncoder.builder().configureWith(AutoProtoEncoderDoNotUseEncoder.CONFIG).build()
}
