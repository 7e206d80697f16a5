/*
 * Decodes an HTTP body into a value of kType. It reads the body to a string, then parses that
 * string with the serializer looked up for kType, using one decoder shared through the companion.
 */
package app.json

import app.http.HttpBody
import app.jsonformat.JsonFormat
import app.serial.SerializerLookup
import app.types.ValueType
import com.bumptech.glide.d_2
import java.io.IOException

class JsonResponseConverter(
    private val kType: ValueType
) : Converter<HttpBody?, Any?> {
    @Throws(IOException::class)
    override fun convert(value: HttpBody?): Any? {
        // A null body, or a body whose string is null, gives null. The use block closes the body.
        return value?.use { body ->
            val jsonString = body.string() ?: return null

            json.decode(
                SerializerLookup.lookup(JsonFormat.DEFAULT.module, kType),
                jsonString
            )
        }
    }
    companion object {
        /**
         * The flags set here live in the companion, so every converter instance decodes with the
         * same settings.
         */
        private val json = d_2.a {
            prettyPrint = true
            ignoreUnknownKeys = true
            isLenient = false
            coerceInputValues = true
        }
    }
}
