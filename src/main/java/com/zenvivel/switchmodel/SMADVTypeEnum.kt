package com.zenvivel.switchmodel

/**
 * The ad channels a splash order can name.
 */
enum class SMADVTypeEnum {
    CSJ, CSJMORE, GDT, KS, HW
}
