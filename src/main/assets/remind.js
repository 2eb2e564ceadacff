/*
 * SheCare reminder rules (bundled copy).
 *
 * MessageRemindManager evaluates this file with a javax.script "javascript" engine and calls the
 * functions below with invokeFunction. Every function returns a JSON string:
 *  - the reminder functions return a MessageRemind: {"data": [{"message_key", "messageTitle",
 *    "iconUrl", "messages": [MessagesBean...]}]}; a group with an empty "messages" list clears the
 *    reminders stored under that key;
 *  - paperAlarmArray returns a PaperAlarmBean: {"id", "data": [{"alarmTitle", "alarmContent",
 *    "alarmTime"}]}.
 * Times given by the app are Unix seconds. A MessagesBean needs a messageId (messages are merged by
 * id), a messageDesc (messages without text are not shown) and a validTime in hours (0 would
 * expire the message at once, -1 never expires it). "url" names the in-app action of the
 * highlighted text (see TodayRemindAdapter). Written in ES5 so that any engine can run it.
 */

var DAY = 24 * 60 * 60;

/* ---------- helpers ---------- */

function parseParam(json) {
    if (json === null || json === undefined) {
        return {};
    }
    var text = String(json);
    if (text === "" || text === "null") {
        return {};
    }
    return JSON.parse(text);
}

function nowSeconds() {
    return Math.floor(new Date().getTime() / 1000);
}

function pad2(n) {
    return (n < 10 ? "0" : "") + n;
}

/* Local calendar date of a Unix-seconds time as yyyy-MM-dd. */
function dateKey(seconds) {
    var d = new Date(seconds * 1000);
    return d.getFullYear() + "-" + pad2(d.getMonth() + 1) + "-" + pad2(d.getDate());
}

function todayKey() {
    return dateKey(nowSeconds());
}

/* Short date for texts, e.g. "Mar 5". */
var MONTHS = ["Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"];

function shortDate(seconds) {
    var d = new Date(seconds * 1000);
    return MONTHS[d.getMonth()] + " " + d.getDate();
}

function plural(n, word) {
    return n + " " + word + (n === 1 ? "" : "s");
}

function message(id, desc, opts) {
    var m = {
        messageId: id,
        messageDesc: desc,
        messageType: "A",
        type: 0,
        validTime: 24,
        createTime: nowSeconds()
    };
    if (opts) {
        for (var k in opts) {
            if (opts.hasOwnProperty(k)) {
                m[k] = opts[k];
            }
        }
    }
    return m;
}

function group(key, title, messages) {
    return {message_key: key, messageTitle: title, iconUrl: "", messages: messages};
}

function result(groups) {
    return JSON.stringify({data: groups});
}

/* Start of the cycle: confirmed period start, else the forecast one. */
function cycleStart(cycle) {
    return cycle.menstruationStartConfirm > 0 ? cycle.menstruationStartConfirm : cycle.menstruationStartForecast;
}

function ovulationDay(cycle) {
    return cycle.ovulationDayConfirm > 0 ? cycle.ovulationDayConfirm : cycle.ovulationDayForecast;
}

/* The cycle that contains today, or null. */
function currentCycle(cycles) {
    if (!cycles) {
        return null;
    }
    var today = todayKey();
    for (var i = 0; i < cycles.length; i++) {
        var c = cycles[i];
        var start = cycleStart(c);
        if (start > 0 && c.cycleEnd > 0 && dateKey(start) <= today && today <= dateKey(c.cycleEnd)) {
            return c;
        }
    }
    return null;
}

/* Cycle types 2 and 3 are pregnancy and lactation. */
function isPregnancyCycle(cycle) {
    return cycle !== null && (cycle.type === 2 || cycle.type === 3);
}

function hasTemperatureToday(temperatures) {
    if (!temperatures) {
        return false;
    }
    var today = todayKey();
    for (var i = 0; i < temperatures.length; i++) {
        if (temperatures[i].measureTime > 0 && dateKey(temperatures[i].measureTime) === today) {
            return true;
        }
    }
    return false;
}

/* Highest LH value among the strips of the last two days. */
function recentLhPeak(lhBeans) {
    var peak = -1;
    if (!lhBeans) {
        return peak;
    }
    var since = nowSeconds() - 2 * DAY;
    for (var i = 0; i < lhBeans.length; i++) {
        if (lhBeans[i].lhTime >= since && lhBeans[i].lhValue > peak) {
            peak = lhBeans[i].lhValue;
        }
    }
    return peak;
}

/*
 * Phase of the current cycle from the home page day counts (days from today: to the end of the
 * period, to the next period, to ovulation; negative once passed).
 */
function phaseOf(p) {
    var end = p.homePageMenstruationEnd;
    if (p.dayOfCycle > 0 && end >= 0 && end < p.homePageNextMenstruation && p.dayOfCycle + end <= 10) {
        return "period";
    }
    if (p.homePageOvulation >= -1 && p.homePageOvulation <= 5) {
        return "fertile";
    }
    if (p.homePageOvulation > 5) {
        return "follicular";
    }
    return "luteal";
}

/* ---------- cycle reminders (period_reminder) ---------- */

function getNormalReminders(json) {
    var p = parseParam(json);
    var today = todayKey();
    var messages = [];
    var cycle = currentCycle(p.cycles);
    if (isPregnancyCycle(cycle)) {
        return result([group("period_reminder", "Cycle", messages)]);
    }
    var phase = phaseOf(p);
    var next = p.homePageNextMenstruation;
    var ovu = p.homePageOvulation;

    if (phase === "period") {
        messages.push(message("period_day_" + today,
            "Day " + p.dayOfCycle + " of your period. Tap to record your flow and symptoms.",
            {highlightText: "record your flow", url: "recordMensAction"}));
    } else if (next >= 1 && next <= 3) {
        messages.push(message("period_coming_" + today,
            "Your next period is expected in " + plural(next, "day") + ". Record it when it starts.",
            {highlightText: "Record it", url: "recordMensAction"}));
    } else if (next <= 0 && p.dayOfCycle > 0 && p.averageCycleLength > 0 && p.dayOfCycle > p.averageCycleLength) {
        var late = p.dayOfCycle - p.averageCycleLength;
        messages.push(message("period_late_" + today,
            "Your period is " + plural(late, "day") + " later than your average cycle. Record it when it starts, or take a pregnancy test.",
            {highlightText: "Record it", url: "recordMensAction"}));
    }

    if (ovu === 0) {
        messages.push(message("ovulation_today_" + today,
            "Today is your predicted ovulation day. Use an ovulation test to confirm it.",
            {highlightText: "ovulation test", url: "testPaperAction"}));
    } else if (ovu >= 1 && ovu <= 5) {
        messages.push(message("ovulation_coming_" + today,
            "Ovulation is expected in " + plural(ovu, "day") + ". Start testing with ovulation strips.",
            {highlightText: "ovulation strips", url: "testPaperAction"}));
    }

    var lh = recentLhPeak(p.lhBeans);
    if (lh >= 45) {
        messages.push(message("lh_peak_" + today,
            "Your recent ovulation test is strongly positive. Ovulation usually follows within 24 to 48 hours.",
            {type: 1}));
    }

    if (!hasTemperatureToday(p.temperatures)) {
        messages.push(message("bbt_missing_" + today,
            "You have not recorded a temperature today. Measure right after waking up, before getting out of bed.",
            {highlightText: "Measure right after waking up", url: "measureTemperatureHelpAction", type: 2}));
    }
    return result([group("period_reminder", "Cycle", messages)]);
}

/* ---------- food and exercise tips (food_reminder, sport_reminder) ---------- */

var FOOD_TIPS = {
    period: "During your period, eat iron-rich foods such as lean meat, eggs and leafy greens, and avoid cold drinks.",
    follicular: "Eat plenty of protein, whole grains and fresh vegetables while your follicles grow.",
    fertile: "In your fertile window, foods rich in folic acid and zinc, like nuts, beans and seafood, are a good choice.",
    luteal: "In the second half of your cycle, cut down on salt and caffeine and eat more fruit and whole grains."
};
var SPORT_TIPS = {
    period: "Choose gentle exercise such as walking or stretching during your period.",
    follicular: "Your energy is rising: jogging, swimming or cycling for 30 minutes is a good choice.",
    fertile: "Moderate exercise such as yoga or brisk walking helps you stay relaxed in your fertile window.",
    luteal: "Light aerobic exercise can ease bloating and mood swings before your period."
};
var PHASE_TYPE = {period: 1, follicular: 2, fertile: 3, luteal: 4};

function getFoodSportReminds(json) {
    var p = parseParam(json);
    var today = todayKey();
    var cycle = currentCycle(p.cycles);
    if (isPregnancyCycle(cycle) || !(p.dayOfCycle > 0)) {
        return result([group("food_reminder", "Diet", []), group("sport_reminder", "Exercise", [])]);
    }
    var phase = phaseOf(p);
    var food = message("food_" + phase + "_" + today, FOOD_TIPS[phase], {type: PHASE_TYPE[phase], messageType: "B"});
    var sport = message("sport_" + phase + "_" + today, SPORT_TIPS[phase], {type: PHASE_TYPE[phase], messageType: "B"});
    return result([group("food_reminder", "Diet", [food]), group("sport_reminder", "Exercise", [sport])]);
}

/* ---------- instant reminders (bbt_upload_reminder, manual_ovu_day) ---------- */

function getIMReminders(json) {
    var p = parseParam(json);
    var today = todayKey();
    if (p.type === "uploadTemperature") {
        var value = p.value;
        var messages = [];
        if (value && value.todayTempStr) {
            var temps = value.temps || [];
            var text = "Today's temperature " + value.todayTempStr + " has been recorded.";
            if (temps.length >= 2) {
                var last = temps[temps.length - 1].bbt;
                var before = temps[temps.length - 2].bbt;
                if (last - before >= 0.2) {
                    text += " It is higher than the day before, which can mean that ovulation has happened.";
                }
            }
            messages.push(message("bbt_upload_" + today, text, {type: 1}));
        }
        return result([group("bbt_upload_reminder", "Temperature", messages)]);
    }
    if (p.type === "manualOvulaionDay") {
        var list = [];
        if (p.value === 1) {
            list.push(message("manual_ovu_" + today,
                "You marked today as your ovulation day. The next days are your best time to conceive.",
                {messageType: "A"}));
            list.push(message("manual_ovu_bbt_" + today,
                "Keep measuring your temperature: a rise over the next days confirms your ovulation.",
                {messageType: "A", highlightText: "measuring your temperature", url: "measureTemperatureHelpAction"}));
        }
        return result([group("manual_ovu_day", "Ovulation day", list)]);
    }
    return result([]);
}

/* ---------- ovulation day change (ovulation_day_change_reminder) ---------- */

var CHANGE_REASON = {
    1: "after your new records",
    2: "because you changed your ovulation day",
    3: "based on your temperatures",
    4: "because your period records changed"
};

function ovulationDayChangeReminders(json) {
    var p = parseParam(json);
    var messages = [];
    if (p.newOvulationDay > 0 && p.newOvulationDay !== p.oldOvulationDay) {
        var reason = CHANGE_REASON[p.type] || CHANGE_REASON[1];
        var text;
        if (p.oldOvulationDay > 0) {
            text = "Your ovulation day moved from " + shortDate(p.oldOvulationDay) + " to " + shortDate(p.newOvulationDay) + " " + reason + ".";
        } else {
            text = "Your ovulation day is now " + shortDate(p.newOvulationDay) + " " + reason + ".";
        }
        messages.push(message("ovulation_change_" + dateKey(p.newOvulationDay), text, {type: p.type}));
    }
    return result([group("ovulation_day_change_reminder", "Ovulation day", messages)]);
}

/* ---------- pregnancy (pregnant_camp_reminder) ---------- */

function pregnantCampRemind(json) {
    var p = parseParam(json);
    var messages = [];
    var start = 0;
    if (p.conceiveTime > 0) {
        start = p.conceiveTime;
    } else {
        var cycle = currentCycle(p.cycles);
        if (isPregnancyCycle(cycle)) {
            start = cycleStart(cycle);
        }
    }
    if (start > 0) {
        var days = Math.floor((nowSeconds() - start) / DAY);
        if (days >= 0 && days < 300) {
            var week = Math.floor(days / 7) + 1;
            messages.push(message("pregnant_week_" + week,
                "You are in week " + week + " of your pregnancy. See this week's tips for you and your baby.",
                {highlightText: "this week's tips", url: "pregnantCampAction", validTime: 7 * 24}));
        }
    }
    return result([group("pregnant_camp_reminder", "Pregnancy", messages)]);
}

/* ---------- other reminders (other_reminder) ---------- */

function bindThermometerRemind() {
    var messages = [message("bind_thermometer",
        "Bind a SheCare thermometer and your morning temperatures are recorded and charted automatically.",
        {highlightText: "Bind a SheCare thermometer", url: "consultAction", link: ""})];
    return result([group("other_reminder", "SheCare", messages)]);
}

/* lastUpload: the last temperature upload time, formatted by the app (month, day and time). */
function bindWxRemind(lastUpload) {
    var when = lastUpload === null || lastUpload === undefined ? "" : String(lastUpload);
    var text = "Your last temperature was uploaded " + (when === "" ? "a while ago" : "on " + when)
        + ". Bind WeChat to get your measuring reminders there.";
    var messages = [message("bind_wx_" + todayKey(), text, {highlightText: "Bind WeChat", url: "bindWxChatAction"})];
    return result([group("other_reminder", "SheCare", messages)]);
}

/* ---------- ovulation test alarm ---------- */

/* Local time as the alarm monitor writes it: yyyy-MM-d HH:mm (day without a leading zero). */
function alarmTimeText(seconds) {
    var d = new Date(seconds * 1000);
    return d.getFullYear() + "-" + pad2(d.getMonth() + 1) + "-" + d.getDate() + " " + pad2(d.getHours()) + ":" + pad2(d.getMinutes());
}

/*
 * code: result code of the analysed strip (1015/1016: test again tomorrow, 1017-1019 and
 * 1018001: test again in 4 hours, 1020: test again later today); paperId: id of that strip.
 */
function paperAlarmArray(code, paperId) {
    var c = Number(code);
    var now = nowSeconds();
    var d = new Date(now * 1000);
    var at = 0;
    var content = "";
    if (c === 1015 || c === 1016) {
        var tomorrow = new Date(d.getFullYear(), d.getMonth(), d.getDate() + 1, 10, 0, 0);
        at = Math.floor(tomorrow.getTime() / 1000);
        content = "Time for today's ovulation test.";
    } else if (c === 1017 || c === 1018 || c === 1018001 || c === 1019) {
        at = now + 4 * 60 * 60;
        content = "It has been 4 hours since your last ovulation test. Time to test again.";
    } else if (c === 1020) {
        var evening = new Date(d.getFullYear(), d.getMonth(), d.getDate(), 20, 0, 0);
        at = Math.floor(evening.getTime() / 1000);
        if (at - now < 60 * 60) {
            at = now + 60 * 60;
        }
        content = "Remember to take another ovulation test today.";
    }
    if (at === 0) {
        return "";
    }
    at = at - at % 60;
    var id = parseInt(String(paperId), 10);
    return JSON.stringify({
        id: isNaN(id) ? c : id,
        data: [{alarmTitle: "Ovulation test", alarmContent: content, alarmTime: alarmTimeText(at)}]
    });
}

/* ---------- knowledge search (knowledge_reminder) ---------- */

function searchKnowledgeContent(keyword) {
    var word = keyword === null || keyword === undefined ? "" : String(keyword);
    var messages = [];
    if (word !== "") {
        messages.push(message("knowledge_" + word,
            "You read about \u201c" + word + "\u201d. Record how you feel today so your health profile stays up to date.",
            {highlightText: "health profile", url: "healthAction"}));
    }
    return result([group("knowledge_reminder", "Knowledge", messages)]);
}

/* ---------- temperature course (study_test_temp_reminder) ---------- */

/* moduleType: state of the thermometer course, 2 = practice failed, 3 = passed, else not done. */
function studyTestTempRemind(moduleType) {
    var state = Number(moduleType);
    var messages = [];
    if (state === 2) {
        messages.push(message("study_test_temp_retry",
            "Your practice measurement did not succeed. Try the temperature course again.",
            {highlightText: "temperature course", url: "studyTestTempAction", validTime: -1}));
    } else if (state !== 3) {
        messages.push(message("study_test_temp_start",
            "New to the thermometer? Take the 3-step course to learn how to measure correctly.",
            {highlightText: "3-step course", url: "studyTestTempAction", validTime: -1}));
    }
    return result([group("study_test_temp_reminder", "Temperature course", messages)]);
}
