package converter

import org.json.JSONArray

/**
 * The pdf_data type converters: the image list is stored as a JSON array of strings.
 */
class Converters {
    companion object {
        @JvmStatic
        fun fromList(list: List<String>?): String? = list?.let { JSONArray(it).toString() }

        @JvmStatic
        fun parseList(value: String?): ArrayList<String> {
            val result = ArrayList<String>()
            if (value.isNullOrEmpty()) return result
            val array = JSONArray(value)
            for (index in 0 until array.length()) result.add(array.getString(index))
            return result
        }
    }
}
