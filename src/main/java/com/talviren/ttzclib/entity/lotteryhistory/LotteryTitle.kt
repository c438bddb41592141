package com.talviren.ttzclib.entity.lotteryhistory

/** The draw-history choices: date2 serves the type with id "70", date1 every other. */
class LotteryTitle(val type: List<TypeBean>, val date1: List<String>, val date2: List<String>) {
    /**
     * id is compared as a string, so only exactly "70" selects date2.
     */
    class TypeBean(val id: String, val name: String)
}
