/*
 * The cycle rules of ShecareAlgorithm, free of JNI.
 *
 *  - Periods: blood days at most AL_PERIOD_GAP days apart form one period. A recorded start
 *    marker (255) begins a period, an end marker (254) closes it. Blood sooner than AL_NEW_PERIOD
 *    (18) days after a period start is spotting and starts nothing. A period is over (its end
 *    confirmed) when it was closed, when a later period exists, or when two days have passed since
 *    its last blood day; until then the cycle's confirmed period end is its last recorded blood
 *    day.
 *  - Lengths: the cycle length is the mean of the last AL_HISTORY recorded cycles (each between
 *    AL_MIN_CYCLE and AL_MAX_CYCLE days) once there are two of them, else the user's setting, else
 *    28. The period length is worked out the same way from the confirmed periods (else 5). The
 *    luteal length is the mean of the measured ovulation-to-next-period spans once there are two,
 *    else the stored value, else 14.
 *  - Ovulation: confirmed by the user's own mark, else by a positive LH test (the day after the
 *    last positive day of the first positive run), else by the temperature: three temperatures in
 *    a row above the highest of the six before them, the third at least 0.2 degrees above it
 *    ("3 over 6"); ovulation is the day before the first high temperature. Without any of these
 *    it is forecast at cycle length - luteal length days after the period start.
 *  - Fertile window: ovulation - 5 .. ovulation + 1. Danger window (contraception): from
 *    ovulation - 7 (not before the period is over) up to ovulation + 3, the first safe day; once
 *    the temperature rise is confirmed, not before the day after the third high temperature.
 *  - Next period: luteal length days after a confirmed ovulation, else cycle length days after
 *    the start. Forecast cycles follow one cycle length apart for a year.
 *  - Pregnancy: a due date, birth or loss day (17) makes the last period before it the start of a
 *    pregnancy cycle (type 2) ending on that day; no period is forecast while it lasts. A birth
 *    (18 the day after) or loss (20) is followed by a recovery cycle (type 3 or 4) up to the next
 *    recorded period, else one cycle length, and then by ordinary cycles again.
 */
#include <stdlib.h>
#include <string.h>

#include "al_core.h"

int al_days_between(AlTime from, AlTime to) {
    AlTime d = to - from;
    /* Rounded, so an hour of daylight-saving shift does not change the day count. */
    return (int) (d >= 0 ? (d + AL_DAY / 2) / AL_DAY : -((-d + AL_DAY / 2) / AL_DAY));
}

AlTime al_add_days(AlTime date, int days) {
    return date + (AlTime) days * AL_DAY;
}

static AlTime max_long(AlTime a, AlTime b) {
    return a > b ? a : b;
}

static int is_pregnancy_mark(int menses) {
    return menses == AL_MENSES_PREGNANCY_END || menses == AL_MENSES_AFTER_BIRTH || menses == AL_MENSES_AFTER_LOSS;
}

static int is_blood(int menses) {
    return menses > 0 && !is_pregnancy_mark(menses);
}

static int centi(float bbt) {
    return (int) (bbt * 100.0f + 0.5f);
}

static int has_bbt(const AlDay *d) {
    /* Readings outside 30..45 degrees are not body temperatures. */
    return d->bbt > 30.0f && d->bbt < 45.0f;
}

static int has_lh(const AlDay *d) {
    return (d->ovulation & (AL_OVU_LH | AL_OVU_LH_BIT8)) != 0;
}

static int compare_days(const void *a, const void *b) {
    AlTime da = ((const AlDay *) a)->date;
    AlTime db = ((const AlDay *) b)->date;
    return da < db ? -1 : (da > db ? 1 : 0);
}

static int menses_rank(int menses) {
    if (is_pregnancy_mark(menses)) {
        return 4;
    }
    if (menses == AL_MENSES_START) {
        return 3;
    }
    if (menses == AL_MENSES_END) {
        return 2;
    }
    return is_blood(menses) ? 1 : 0;
}

int al_normalize_days(AlDay *days, int n) {
    int i;
    int out = 0;
    if (n <= 0) {
        return 0;
    }
    qsort(days, (size_t) n, sizeof(AlDay), compare_days);
    for (i = 0; i < n; i++) {
        if (days[i].date <= 0) {
            continue;
        }
        if (out > 0 && al_days_between(days[out - 1].date, days[i].date) == 0) {
            /* Two entries of one day: keep the first temperature, the strongest menses value. */
            AlDay *m = &days[out - 1];
            if (!has_bbt(m) && has_bbt(&days[i])) {
                m->bbt = days[i].bbt;
            }
            if (menses_rank(days[i].menses) > menses_rank(m->menses)) {
                m->menses = days[i].menses;
            }
            if (days[i].mucus > m->mucus) {
                m->mucus = days[i].mucus;
            }
            m->ovulation |= days[i].ovulation;
        } else {
            days[out++] = days[i];
        }
    }
    return out;
}

static void start_period(AlPeriod *p, AlTime date, int closed) {
    memset(p, 0, sizeof(*p));
    p->start = date;
    p->lastBlood = date;
    p->closed = closed;
    p->hasRecords = 1;
}

int al_find_periods(const AlDay *days, int n, AlTime refDate, AlPeriod *periods, int max) {
    int count = 0;
    int i;
    AlPeriod *cur = NULL;

    for (i = 0; i < n; i++) {
        const AlDay *d = &days[i];
        int isStart = d->menses == AL_MENSES_START;
        int isEnd = d->menses == AL_MENSES_END;
        if (!is_blood(d->menses)) {
            continue;
        }
        if (cur != NULL) {
            int sinceStart = al_days_between(cur->start, d->date);
            int sinceLast = al_days_between(cur->lastBlood, d->date);
            if (isStart && sinceStart < AL_NEW_PERIOD) {
                /* The user says the period starts here: earlier blood of this run was spotting. */
                start_period(cur, d->date, 0);
                continue;
            }
            if (!isStart && !cur->closed && sinceLast <= AL_PERIOD_GAP) {
                cur->lastBlood = d->date;
                cur->closed = isEnd;
                continue;
            }
            if (!isStart && isEnd && !cur->closed && sinceStart < AL_MAX_PERIOD) {
                /* An end marker after a short break still ends this period. */
                cur->lastBlood = d->date;
                cur->closed = 1;
                continue;
            }
            if (!isStart && sinceStart < AL_NEW_PERIOD) {
                continue; /* spotting */
            }
        }
        if (count >= max) {
            break;
        }
        cur = &periods[count++];
        start_period(cur, d->date, isEnd);
    }

    for (i = 0; i < count; i++) {
        AlPeriod *p = &periods[i];
        if (p->closed || i < count - 1
                || (p->hasRecords && refDate > 0 && al_days_between(p->lastBlood, refDate) >= 2)) {
            p->end = p->lastBlood;
        } else {
            p->end = 0;
        }
    }
    return count;
}

void al_find_pregnancies(const AlDay *days, int n, AlPeriod *periods, int count) {
    int i;
    int k;
    for (i = 0; i < n; i++) {
        if (days[i].menses != AL_MENSES_PREGNANCY_END) {
            continue;
        }
        for (k = count - 1; k >= 0 && periods[k].start >= days[i].date; k--) {
        }
        if (k < 0 || periods[k].pregnancyEnd > 0) {
            continue;
        }
        periods[k].pregnancyEnd = days[i].date;
        if (i + 1 < n && al_days_between(days[i].date, days[i + 1].date) == 1
                && (days[i + 1].menses == AL_MENSES_AFTER_BIRTH || days[i + 1].menses == AL_MENSES_AFTER_LOSS)) {
            periods[k].after = days[i + 1].menses;
        }
    }
}

static int in_window(AlTime date, AlTime from, AlTime until) {
    return date >= from && (until <= 0 || date < until);
}

AlEvidence al_find_evidence(const AlDay *days, int n, AlTime from, AlTime until, AlTime periodLastBlood) {
    AlEvidence ev;
    int i;
    int *temps = NULL;
    int m = 0;
    memset(&ev, 0, sizeof(ev));
    if (n <= 0) {
        return ev;
    }

    /* Temperature: three in a row above the six before them ("3 over 6"). */
    temps = (int *) malloc(sizeof(int) * (size_t) n);
    if (temps != NULL) {
        for (i = 0; i < n; i++) {
            if (in_window(days[i].date, from, until) && has_bbt(&days[i])) {
                temps[m++] = i;
            }
        }
        for (i = 6; i + 2 < m; i++) {
            int k;
            int cover = 0;
            for (k = i - 6; k < i; k++) {
                int t = centi(days[temps[k]].bbt);
                if (t > cover) {
                    cover = t;
                }
            }
            if (days[temps[i]].date > periodLastBlood
                    && centi(days[temps[i]].bbt) > cover
                    && centi(days[temps[i + 1]].bbt) > cover
                    && centi(days[temps[i + 2]].bbt) >= cover + 20) {
                ev.bbtRiseDay = days[temps[i]].date;
                break;
            }
        }
        free(temps);
    }

    /* LH: the first run of positive days after the period; ovulation follows its last day. */
    for (i = 0; i < n; i++) {
        if (in_window(days[i].date, from, until) && days[i].date > periodLastBlood && has_lh(&days[i])) {
            AlTime last = days[i].date;
            while (i + 1 < n && in_window(days[i + 1].date, from, until) && has_lh(&days[i + 1])
                    && al_days_between(last, days[i + 1].date) == 1) {
                last = days[++i].date;
            }
            ev.lhOvulation = al_add_days(last, 1);
            break;
        }
    }

    /* The user's own ovulation mark: the last one in the cycle. */
    for (i = 0; i < n; i++) {
        if (in_window(days[i].date, from, until) && (days[i].ovulation & AL_OVU_USER)) {
            ev.userOvulation = days[i].date;
        }
    }

    /* Mucus peak: last day of the first run of egg-white mucus after the period. */
    for (i = 0; i < n; i++) {
        if (in_window(days[i].date, from, until) && days[i].date > periodLastBlood
                && days[i].mucus == AL_MUCUS_EGG_WHITE) {
            AlTime last = days[i].date;
            while (i + 1 < n && in_window(days[i + 1].date, from, until)
                    && days[i + 1].mucus == AL_MUCUS_EGG_WHITE
                    && al_days_between(last, days[i + 1].date) == 1) {
                last = days[++i].date;
            }
            ev.mucusPeak = last;
            break;
        }
    }
    return ev;
}

AlTime al_confirmed_ovulation(const AlEvidence *ev) {
    if (ev->userOvulation > 0) {
        return ev->userOvulation;
    }
    if (ev->lhOvulation > 0) {
        return ev->lhOvulation;
    }
    if (ev->bbtRiseDay > 0) {
        return al_add_days(ev->bbtRiseDay, -1);
    }
    return 0;
}

static float square_root(float x) {
    /* Newton's method; keeps the library free of libm. */
    float r = x > 1.0f ? x : 1.0f;
    int i;
    if (x <= 0.0f) {
        return 0.0f;
    }
    for (i = 0; i < 30; i++) {
        r = 0.5f * (r + x / r);
    }
    return r;
}

static float mean_of(const int *v, int n) {
    int i;
    float sum = 0.0f;
    for (i = 0; i < n; i++) {
        sum += (float) v[i];
    }
    return n > 0 ? sum / (float) n : 0.0f;
}

static float deviation_of(const int *v, int n, float mean) {
    int i;
    float sum = 0.0f;
    for (i = 0; i < n; i++) {
        float d = (float) v[i] - mean;
        sum += d * d;
    }
    return n > 0 ? square_root(sum / (float) n) : 0.0f;
}

static int round_days(float v) {
    return (int) (v + 0.5f);
}

static int setting_or(float setting, int low, int high, int fallback) {
    int v = round_days(setting);
    return (v >= low && v <= high) ? v : fallback;
}

AlAverages al_averages(const AlPeriod *periods, int count, AlUser *user) {
    AlAverages avg;
    int lengths[AL_HISTORY];
    int n = 0;
    int i;
    float mean;

    /* Cycle length */
    for (i = count - 1; i >= 1 && n < AL_HISTORY; i--) {
        int len = al_days_between(periods[i - 1].start, periods[i].start);
        if (len >= AL_MIN_CYCLE && len <= AL_MAX_CYCLE) {
            lengths[n++] = len;
        }
    }
    user->validCycleCount = n;
    if (n >= 2) {
        mean = mean_of(lengths, n);
        avg.cycle = round_days(mean);
        user->averageCycleLength = mean;
        user->cycleLengthError = deviation_of(lengths, n, mean);
    } else {
        avg.cycle = setting_or(user->averageCycleLength, AL_MIN_CYCLE, AL_MAX_CYCLE, AL_DEFAULT_CYCLE);
        user->averageCycleLength = (float) avg.cycle;
        user->cycleLengthError = 0.0f;
    }

    /* Period length */
    n = 0;
    for (i = count - 1; i >= 0 && n < AL_HISTORY; i--) {
        if (periods[i].end > 0) {
            int len = al_days_between(periods[i].start, periods[i].end) + 1;
            if (len >= 1 && len <= AL_MAX_PERIOD) {
                lengths[n++] = len;
            }
        }
    }
    if (n >= 2) {
        mean = mean_of(lengths, n);
        avg.period = round_days(mean);
        user->averageMenstruationLength = mean;
        user->menstruationLengthError = deviation_of(lengths, n, mean);
    } else {
        avg.period = setting_or(user->averageMenstruationLength, 1, AL_MAX_PERIOD, AL_DEFAULT_PERIOD);
        user->averageMenstruationLength = (float) avg.period;
        user->menstruationLengthError = 0.0f;
    }

    /* Luteal length: from confirmed ovulations of cycles whose next period is recorded. */
    n = 0;
    for (i = count - 2; i >= 0 && n < AL_HISTORY; i--) {
        AlTime ovulation = al_confirmed_ovulation(&periods[i].ev);
        if (ovulation > 0) {
            int len = al_days_between(ovulation, periods[i + 1].start);
            if (len >= AL_MIN_LUTEAL && len <= AL_MAX_LUTEAL) {
                lengths[n++] = len;
            }
        }
    }
    if (n >= 2) {
        mean = mean_of(lengths, n);
        avg.luteal = round_days(mean);
        user->averageLuteumPhaseLength = mean;
    } else {
        avg.luteal = setting_or(user->averageLuteumPhaseLength, AL_MIN_LUTEAL, AL_MAX_LUTEAL, AL_DEFAULT_LUTEAL);
        user->averageLuteumPhaseLength = (float) avg.luteal;
    }
    user->averageOvulationDay = (float) (avg.cycle - avg.luteal);

    user->abnormalCaseAlert = 0;
    if (avg.cycle < 21 || avg.cycle > 35) {
        user->abnormalCaseAlert |= 1;
    }
    if (avg.period < 2 || avg.period > 8) {
        user->abnormalCaseAlert |= 2;
    }
    if (user->cycleLengthError > 7.0f) {
        user->abnormalCaseAlert |= 4;
    }
    return avg;
}

/* Ovulation day forecast for a cycle of the given length, never inside the period. */
static AlTime forecast_ovulation(AlTime start, int length, AlTime periodEnd, const AlAverages *avg) {
    AlTime ovulation = al_add_days(start, length - avg->luteal);
    if (ovulation <= periodEnd) {
        ovulation = al_add_days(periodEnd, 1);
    }
    return ovulation;
}

static AlTime danger_start(AlTime ovulation, AlTime periodEnd) {
    return max_long(al_add_days(ovulation, -7), al_add_days(periodEnd, 1));
}

/* The next* forecasts of a cycle whose next period is expected at nextStart. */
static void fill_next(AlCycle *c, AlTime nextStart, const AlAverages *avg) {
    AlTime nextEnd = al_add_days(nextStart, avg->period - 1);
    AlTime nextOvulation = forecast_ovulation(nextStart, avg->cycle, nextEnd, avg);
    c->nextMenstruationStartForecast = nextStart;
    c->nextMenstruationEndForecast = nextEnd;
    c->nextOvulationDayForecast = nextOvulation;
    c->nextFertileWindowStartForecast = al_add_days(nextOvulation, -5);
    c->nextFertileWindowEndForecast = al_add_days(nextOvulation, 1);
    c->nextDangerWindowStartForecast = danger_start(nextOvulation, nextEnd);
    c->nextDangerWindowEndForecast = al_add_days(nextOvulation, 3);
}

/* Everything that follows from the start, the period end and the (next) period dates. */
static void fill_windows(AlCycle *c, AlTime start, AlTime periodEnd, int length, AlTime nextStart,
                         const AlAverages *avg) {
    AlTime ovulation = forecast_ovulation(start, length, periodEnd, avg);
    c->ovulationDayForecast = ovulation;
    c->fertileWindowStartForecast = al_add_days(ovulation, -5);
    c->fertileWindowEndForecast = al_add_days(ovulation, 1);
    c->dangerWindowStartForecast = danger_start(ovulation, periodEnd);
    c->dangerWindowEndForecast = al_add_days(ovulation, 3);
    c->ovulationDayNextMenstruation = al_add_days(nextStart, -avg->luteal);
    c->cycleEnd = al_add_days(nextStart, -1);
}

void al_fill_cycle(AlCycle *c, AlTime number, const AlPeriod *p, AlTime nextStart, const AlAverages *avg) {
    AlTime endForecast = max_long(al_add_days(p->start, avg->period - 1), p->lastBlood);
    AlTime periodEnd = p->end > 0 ? p->end : endForecast;
    AlTime ovulation = al_confirmed_ovulation(&p->ev);
    AlTime expectedNext;
    int length;

    memset(c, 0, sizeof(*c));
    c->cycleNumber = number;
    c->cycleType = AL_CYCLE_ORDINARY;
    c->menstruationStartConfirm = p->start;
    c->menstruationEndForecast = endForecast;
    /* While a recorded period may go on, its recorded days are confirmed up to the last one. */
    c->menstruationEndConfirm = p->end > 0 || !p->hasRecords ? p->end : p->lastBlood;
    if (p->pregnancyEnd > 0) {
        c->cycleType = AL_CYCLE_PREGNANCY;
        c->cycleEnd = p->pregnancyEnd;
        return;
    }

    c->BBTRiseDay = p->ev.bbtRiseDay;
    c->ovulationDayBBTRise = p->ev.bbtRiseDay > 0 ? al_add_days(p->ev.bbtRiseDay, -1) : 0;
    c->ovulationDayLhPeak = p->ev.lhOvulation;
    c->ovulationDayUserRecord = p->ev.userOvulation;
    c->ovulationDayUserRecordBasis = p->ev.userOvulation > 0 ? 1 : 0;
    c->peakDay = p->ev.mucusPeak;

    /* After a confirmed ovulation the next period is due one luteal phase later. */
    expectedNext = ovulation > 0 ? al_add_days(ovulation, avg->luteal) : al_add_days(p->start, avg->cycle);
    length = nextStart > 0 ? al_days_between(p->start, nextStart) : avg->cycle;
    fill_windows(c, p->start, periodEnd, length, nextStart > 0 ? nextStart : expectedNext, avg);
    fill_next(c, expectedNext, avg);

    if (ovulation > 0) {
        c->ovulationDayConfirm = ovulation;
        c->fertileWindowStartConfirm = al_add_days(ovulation, -5);
        c->fertileWindowEndConfirm = al_add_days(ovulation, 1);
        c->dangerWindowStartConfirm = danger_start(ovulation, periodEnd);
        c->dangerWindowEndConfirm = al_add_days(ovulation, 3);
        if (p->ev.bbtRiseDay > 0) {
            /* Safe from the day after the third high temperature. */
            c->dangerWindowEndConfirm = max_long(c->dangerWindowEndConfirm, al_add_days(p->ev.bbtRiseDay, 3));
        }
    }
}

void al_fill_forecast_cycle(AlCycle *c, AlTime number, AlTime start, const AlAverages *avg) {
    AlTime endForecast = al_add_days(start, avg->period - 1);
    AlTime nextStart = al_add_days(start, avg->cycle);
    memset(c, 0, sizeof(*c));
    c->cycleNumber = number;
    c->cycleType = AL_CYCLE_ORDINARY;
    c->menstruationStartForecast = start;
    c->menstruationEndForecast = endForecast;
    fill_windows(c, start, endForecast, avg->cycle, nextStart, avg);
    fill_next(c, nextStart, avg);
}

/* The recovery after the pregnancy of p, from the day after its end up to nextStart (0 = unknown). */
static void fill_recovery(AlCycle *c, AlTime number, const AlPeriod *p, AlTime nextStart, const AlAverages *avg) {
    AlTime start = al_add_days(p->pregnancyEnd, 1);
    memset(c, 0, sizeof(*c));
    c->cycleNumber = number;
    c->cycleType = p->after == AL_MENSES_AFTER_BIRTH ? AL_CYCLE_AFTER_BIRTH : AL_CYCLE_AFTER_LOSS;
    c->menstruationStartConfirm = start;
    c->nextMenstruationStartForecast = nextStart > 0 ? nextStart : al_add_days(start, avg->cycle);
    c->cycleEnd = al_add_days(c->nextMenstruationStartForecast, -1);
}

int al_build_cycles(const AlPeriod *periods, int count, const AlAverages *avg, AlTime refDate,
                    AlTime firstForecast, AlTime firstNumber, AlCycle *out, int max) {
    AlCycle *all;
    int capacity;
    int total = 0;
    int i;
    AlTime start;
    AlTime horizon;

    if (max <= 0 || (count == 0 && firstForecast <= 0)) {
        return 0;
    }
    start = count > 0 ? periods[count - 1].start : firstForecast;
    horizon = al_add_days(max_long(refDate, start), AL_FORECAST_DAYS);
    capacity = 2 * count + al_days_between(start, horizon) / AL_MIN_CYCLE + 2;
    all = (AlCycle *) calloc((size_t) capacity, sizeof(AlCycle));
    if (all == NULL) {
        return 0;
    }
    for (i = 0; i < count; i++) {
        al_fill_cycle(&all[total], firstNumber + total, &periods[i], i + 1 < count ? periods[i + 1].start : 0, avg);
        total++;
        if (periods[i].after) {
            fill_recovery(&all[total], firstNumber + total, &periods[i], i + 1 < count ? periods[i + 1].start : 0, avg);
            total++;
        }
    }
    if (count > 0 && periods[count - 1].pregnancyEnd > 0 && !periods[count - 1].after) {
        horizon = 0; /* pregnant: no period is forecast */
    }

    start = total > 0 ? all[total - 1].nextMenstruationStartForecast : firstForecast;
    if (count > 0 && firstForecast > periods[count - 1].lastBlood) {
        /* The next period was moved (the app pushes an overdue forecast to tomorrow). */
        AlCycle *last = &all[total - 1];
        start = firstForecast;
        fill_next(last, start, avg);
        last->ovulationDayNextMenstruation = al_add_days(start, -avg->luteal);
        last->cycleEnd = al_add_days(start, -1);
    }
    while (start <= horizon && total < capacity) {
        al_fill_forecast_cycle(&all[total], firstNumber + total, start, avg);
        start = all[total].nextMenstruationStartForecast;
        total++;
    }

    /* Keep the newest cycles when they do not all fit. */
    i = total > max ? total - max : 0;
    memcpy(out, &all[i], sizeof(AlCycle) * (size_t) (total - i));
    free(all);
    return total - i;
}
