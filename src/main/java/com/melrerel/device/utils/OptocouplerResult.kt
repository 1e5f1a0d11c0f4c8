/*
 * Holds one set of integer readings for a named model and checks them against fixed inclusive
 * ranges. The "paper" methods look only at the `_P_` fields and the "no paper" methods look only
 * at the `_NP_` fields. Each state has a boolean check and a formatted string, and both use the
 * same bounds. Because the bounds are written separately in each method, changing a range means
 * editing both methods for that state. Being `Serializable`, instances can go through standard
 * Java serialization.
 */
package com.melrerel.device.utils

import java.io.Serializable

/**
 * `model` decides which fields matter: "M20" uses only the `Ref1` readings, while "C30", "X30" and
 * "X301" use all three readings for each state.
 */
data class OptocouplerResult(val model: String, val volume_P_Ref1: Int, val volume_P_Ref2: Int, val volume_P_Op1: Int, val volume_NP_Ref1: Int, val volume_NP_Ref2: Int, val volume_NP_Op1: Int) : Serializable {
    fun isPaperOpNormal(): Boolean {
        // Matching is exact and case-sensitive. A model like "c30" or "" falls to the else branch
        // and is reported abnormal.
        when (model) {
            "C30" -> {
                // The bounds are inclusive: 5 and 30 pass, while 4 and 31 fail.
                if (5 > volume_P_Ref1 || 30 < volume_P_Ref1) return false
                if (5 > volume_P_Ref2 || 30 < volume_P_Ref2) return false
                // For example, C30 with readings 12, 12, 100 returns true. With `volume_P_Op1` at
                // 260 it returns false here, after both Ref checks have passed.
                if (70 > volume_P_Op1 || 250 < volume_P_Op1) return false
                return true
            }
            "M20" -> {
                if (5 > volume_P_Ref1 || 30 < volume_P_Ref1) return false
                // M20 never inspects `Ref2` or `Op1`, so any values there leave the result true.
                return true
            }
            "X30" -> {
                if (5 > volume_P_Ref1 || 30 < volume_P_Ref1) return false
                if (5 > volume_P_Ref2 || 30 < volume_P_Ref2) return false
                if (70 > volume_P_Op1 || 250 < volume_P_Op1) return false
                return true
            }
            "X301" -> {
                if (5 > volume_P_Ref1 || 30 < volume_P_Ref1) return false
                if (5 > volume_P_Ref2 || 30 < volume_P_Ref2) return false
                if (70 > volume_P_Op1 || 250 < volume_P_Op1) return false
                return true
            }
            else -> return false
        }
    }

    // Values outside their expected range are prefixed with "*"
    fun getPaperOpString(): String {
        // This `when` has no else branch, so an unrecognized model returns an empty string.
        val param = StringBuilder()
        when (model) {
            "C30" -> {
                // These bounds repeat those in `isPaperOpNormal`, so the "*" marks agree with its
                // result. For example, C30 with 3, 12, 100 gives "*3, 12, 100".
                if (5 > volume_P_Ref1 || 30 < volume_P_Ref1) param.append("*")
                param.append("$volume_P_Ref1, ")
                if (5 > volume_P_Ref2 || 30 < volume_P_Ref2) param.append("*")
                param.append("$volume_P_Ref2, ")
                if (70 > volume_P_Op1 || 250 < volume_P_Op1) param.append("*")
                // The last value is appended without a trailing separator.
                param.append(volume_P_Op1)
            }
            "M20" -> {
                if (5 > volume_P_Ref1 || 30 < volume_P_Ref1) param.append("*")
                // M20 yields a single number, such as "*40" or "12".
                param.append(volume_P_Ref1)
            }
            "X30" -> {
                if (5 > volume_P_Ref1 || 30 < volume_P_Ref1) param.append("*")
                param.append("$volume_P_Ref1, ")
                if (5 > volume_P_Ref2 || 30 < volume_P_Ref2) param.append("*")
                param.append("$volume_P_Ref2, ")
                if (70 > volume_P_Op1 || 250 < volume_P_Op1) param.append("*")
                param.append(volume_P_Op1)
            }
            "X301" -> {
                if (5 > volume_P_Ref1 || 30 < volume_P_Ref1) param.append("*")
                param.append("$volume_P_Ref1, ")
                if (5 > volume_P_Ref2 || 30 < volume_P_Ref2) param.append("*")
                param.append("$volume_P_Ref2, ")
                if (70 > volume_P_Op1 || 250 < volume_P_Op1) param.append("*")
                param.append(volume_P_Op1)
            }
        }
        return param.toString()
    }

    /**
     * The ranges are swapped compared with the paper state: `Ref` readings must be 200..250
     * inclusive and `Op1` must be 5..30.
     */
    fun isNoPaperOpNormal(): Boolean {
        when (model) {
            "C30" -> {
                if (200 > volume_NP_Ref1 || 250 < volume_NP_Ref1) return false
                // For example, C30 with `NP_Ref1`=210 and `NP_Ref2`=260 returns false here, and
                // `Op1` is never checked.
                if (200 > volume_NP_Ref2 || 250 < volume_NP_Ref2) return false
                if (5 > volume_NP_Op1 || 30 < volume_NP_Op1) return false
                return true
            }
            "M20" -> {
                if (200 > volume_NP_Ref1 || 250 < volume_NP_Ref1) return false
                return true
            }
            "X30" -> {
                if (200 > volume_NP_Ref1 || 250 < volume_NP_Ref1) return false
                if (200 > volume_NP_Ref2 || 250 < volume_NP_Ref2) return false
                if (5 > volume_NP_Op1 || 30 < volume_NP_Op1) return false
                return true
            }
            "X301" -> {
                if (200 > volume_NP_Ref1 || 250 < volume_NP_Ref1) return false
                if (200 > volume_NP_Ref2 || 250 < volume_NP_Ref2) return false
                if (5 > volume_NP_Op1 || 30 < volume_NP_Op1) return false
                return true
            }
            else -> return false
        }
    }

    // Values outside their expected range are prefixed with "*"
    fun getNoPaperOpString(): String {
        // Builds the same comma-separated format as `getPaperOpString`, but from the `_NP_`
        // fields.
        val param = StringBuilder()
        when (model) {
            "C30" -> {
                // These bounds must match `isNoPaperOpNormal`. For example, 210, 260, 20 gives
                // "210, *260, 20".
                if (200 > volume_NP_Ref1 || 250 < volume_NP_Ref1) param.append("*")
                param.append("$volume_NP_Ref1, ")
                if (200 > volume_NP_Ref2 || 250 < volume_NP_Ref2) param.append("*")
                param.append("$volume_NP_Ref2, ")
                if (5 > volume_NP_Op1 || 30 < volume_NP_Op1) param.append("*")
                param.append(volume_NP_Op1)
            }
            "M20" -> {
                if (200 > volume_NP_Ref1 || 250 < volume_NP_Ref1) param.append("*")
                param.append(volume_NP_Ref1)
            }
            "X30" -> {
                if (200 > volume_NP_Ref1 || 250 < volume_NP_Ref1) param.append("*")
                param.append("$volume_NP_Ref1, ")
                if (200 > volume_NP_Ref2 || 250 < volume_NP_Ref2) param.append("*")
                param.append("$volume_NP_Ref2, ")
                if (5 > volume_NP_Op1 || 30 < volume_NP_Op1) param.append("*")
                param.append(volume_NP_Op1)
            }
            "X301" -> {
                if (200 > volume_NP_Ref1 || 250 < volume_NP_Ref1) param.append("*")
                param.append("$volume_NP_Ref1, ")
                if (200 > volume_NP_Ref2 || 250 < volume_NP_Ref2) param.append("*")
                param.append("$volume_NP_Ref2, ")
                if (5 > volume_NP_Op1 || 30 < volume_NP_Op1) param.append("*")
                param.append(volume_NP_Op1)
            }
        }
        // This is empty when the model matched no branch.
        return param.toString()
    }
}
