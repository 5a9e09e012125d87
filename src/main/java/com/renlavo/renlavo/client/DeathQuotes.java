/*
 * Holds a fixed pool of death quotes, each with Russian and English text and an author for each
 * language, and hands out one at random. The list is filled once in the static initializer and
 * never changed after that. The only way to read it is random(), which returns a shared Quote
 * object. Callers choose the language fields themselves.
 */
package com.renlavo.renlavo.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Пул цитат о смерти, каждая на русском и английском. */
public final class DeathQuotes {

    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * members.
     */
    private DeathQuotes() {}

    public static final class Quote {
        public final String ru;
        public final String ruAuthor;
        public final String en;
        public final String enAuthor;

        public Quote(String ru, String ruAuthor, String en, String enAuthor) {
            this.ru = ru;
            this.ruAuthor = ruAuthor;
            this.en = en;
            this.enAuthor = enAuthor;
        }
    }

    /**
     * Nothing outside this class can reach the list. It gains entries only in the static block, so
     * its size stays at 15.
     */
    private static final List<Quote> QUOTES = new ArrayList<>();

    static {
        QUOTES.add(new Quote("Ты боишься темноты?", "Гоуст", "Are you afraid of the dark?", "Ghost"));
        QUOTES.add(new Quote("Прежде чем отправиться в путь мести, выкопай две могилы", "Конфуций", "Before you embark on a journey of revenge, dig two graves", "Confucius"));
        QUOTES.add(new Quote("Легко принимать свободу как должное, если никогда ее не лишался", "Дик Чейни", "It is easy to take liberty for granted, when you have never had it taken from you", "Dick Cheney"));
        QUOTES.add(new Quote("Многие погибают, пытаясь погубить других", "Томас Мор", "Many perish in the attempt to ruin others", "Thomas More"));
        QUOTES.add(new Quote("Я сожалею лишь о том, что у меня только одна жизнь, которую я могу отдать родине!", "Натан Хейл", "I only regret that I have but one life to lose for my country!", "Nathan Hale"));
        QUOTES.add(new Quote("Сводя счеты, далеко не уйдешь", "Дик Арми", "Settling scores, you will not get far", "Dick Armey"));
        QUOTES.add(new Quote("Если уж бить человека, то так, чтобы не страшиться его мести", "Макиавелли", "If you must strike a man, do it so he need not fear your vengeance", "Machiavelli"));
        // The author is empty in both languages here, so display code must not assume an author is
        // present.
        QUOTES.add(new Quote("Рано или поздно обнаруживаешь, что леди удача - обыкновенная проститутка, а у тебя закончились наличные", "", "Sooner or later you find that Lady Luck is a common whore, and you are out of cash", ""));
        QUOTES.add(new Quote("Дорогой дневник, сегодня я умер. Оставляю все, что имею, своему коту Гаппи.", "", "Dear diary, today I died. I leave everything I have to my cat Guppy.", ""));
        QUOTES.add(new Quote("Умри с честью!", "Якудза", "Die with honor!", "Yakuza"));
        QUOTES.add(new Quote("Надо еще подучиться.", "Якудза", "I still have much to learn.", "Yakuza"));
        QUOTES.add(new Quote("Ты не можешь спасти всех. И чем раньше ты это примешь, тем легче будет нести свой крест.", "Томас Анжел", "You cannot save everyone. And the sooner you accept that, the easier it becomes to bear your cross.", "Thomas Angel"));
        QUOTES.add(new Quote("Это... на самом деле... забавно...", "Джокер", "This... is actually... funny...", "Joker"));
        QUOTES.add(new Quote("Твоя очередь нести этот груз.", "Старейшина", "It is your turn to bear this burden.", "Elder"));
        QUOTES.add(new Quote("Умирать не страшно. Страшно - не успеть сказать главное.", "Доминик Сантьяго", "Dying is not scary. What is scary is failing to say what matters most.", "Dominic Santiago"));
    }

    /**
     * Each call builds a fresh Random and picks a uniform index from 0 to size minus 1, which is 0
     * to 14 with the 15 entries. The list is never empty, so nextInt never gets a zero bound.
     */
    public static Quote random() {
        return QUOTES.get(new Random().nextInt(QUOTES.size()));
    }
}
