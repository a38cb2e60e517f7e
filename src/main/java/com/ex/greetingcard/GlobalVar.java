package com.ex.greetingcard;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;

import java.io.File;

/**
 * Singleton holding the card state and layout sizes shared by activities, views and adapters.
 * Fields are public and read and written directly.
 */
public final class GlobalVar {
	private static GlobalVar instance;
	//Глобальные переменные
	public int Hscr;//Высота экрана (dp)
	public int Wscr;//Ширина экрана(dp)
	public int Hcan;//Высота поля(dp)
	public int Wcan;//Ширина поля(dp)
	public int Wpr;//Ширина превью полной открытки(dp)
	public int Hpr;//Высота понытки(dp)
	public int Hwad;//Высота боковой панели(dp)
	public int Hsize;//Стандартный размер (dp)
	public int HeaderTf;//Шрифт заголовка
	public int TextTf;//Шрифт в открытке
	public int TextSize;
	public int WTextF;//ширина подсказки
	public int ColorFond;//Цвет фона
	public int ColorCanvas;//Цвет поля
	public int ColorFrame;//Цвет рамки
	public int ColorText;//цвет подписи
	public int ColorHeader;//Цвет заголовка
	public int ViewTexture;//Отображение текстуры
	public int pTextureCN;//Заполняющая текстура фона
	public String Header1;//Текст(Заголовк)
	public String Header2;//Текст(Заголовк)
	public int xH1;//X заголовка
	public int yH1;//Y заголовка
	public int xH2;//X заголовка
	public int yH2;//Y заголовка
	public int angleH;//Угол наклона
	/**
	 * Indexed by HeaderTf and TextTf in PreCard, so both must stay between 0 and 39.
	 */
	Typeface[] tf = new Typeface[40];//Шрифты
	public int xFelicitation;//X поздравления
	public int yFelicitation;//Y поздравления
	public String TextFelicitation;//поздравления
	public int RadiusBlur;//растушевка
	public float SaturationIm;//Насыщенность изображения
	public int xIm1;//Х 1-го изображения
	public int yIm1;//Y 1-го изображения
	public int angleIm1;//угол 1-го изображения
	public int wIm1;//ш 1-го изображения
	public int hIm1;//в 1-го изображения
	public boolean ShadowIm1;//тени 1-го изображения
	public boolean MirrorImage1;//Отзеркалить 1-го изображения
	public float SaturationIm1;//Насыщенность 1-го изображения
	public int xIm2;//Х 2-го изображения
	public int yIm2;//Y 2-го изображения
	public int angleIm2;//угол 2-го изображения
	public int wIm2;//ш 2-го изображения
	public int hIm2;//в 2-го изображения
	public float SaturationIm2;//Насыщенность 2-го изображения
	public boolean ShadowIm2;//тени 2-го изображения
	public boolean MirrorImage2;//Отзеркалить 2-го изображения
	public boolean Shadow;//тени
	public boolean UseImage1;//использовать изображение
	public boolean UseImage2;//использовать изображение
	public boolean UploadImage1;
	public boolean UploadImage2;
	public Uri LastselectedImage;	// путь к выбраному изображению
	public String fileImage1;//Имя файла изображения
	public String fileImage2;//Имя файла изображения
	public String fileFrame;//Имя файла рамки
	public int nColumnWFrame;//Число колонок рамки
	public int nColumnWImage;//Число колонок изображений
	public int nColumnWColor;//Число колонок цвета
	public float multLSP;//множитель шага прокрутки в перетяжке
	public int nColumnWTexture;//Число колонок текстуры
	/**
	 * When PrCardPhotoFond is set, PreCard reads FotoFon.png from this folder.
	 */
	public File pDir=null;//папка программы
	public boolean loadFrame=true;//Перегрузить рамку
	public boolean NewDownloadsIm1=false;//Загружено новое изображение
	public boolean NewDownloadsIm2=false;//Загружено новое изображение
	public boolean changSizeImage1=false;//Изменяли размер изображения
	public boolean changSizeImage2=false;//Изменяли размер изображения
	public boolean startSelIm=false;//рзешено вибирать картинку
	/**
	 * PreCard copies PhotoFond here in its constructor and reads this copy in onDraw.
	 */
	public boolean PrCardPhotoFond;//заливка через фото
	public int spacingGrid;//промежуток в сетке
	public int CurPositionCat1=0;//Позиция курсора
	public int CurPositionCat2=0;//Позиция курсора
	public int CurPositionCat3=0;//Позиция курсора
	public int CurPositionCat4=0;//Позиция курсора
	public int CurPositionCat5=0;//Позиция курсора
	public int CurPositionCat6=0;//Позиция курсора
	public int FirstIndexOnPage=0;
	public int dx=0;
	public int N_opening=0;
	public Bitmap bmpFelicitation=null;
	public int CurrentObject;//Текущий опорный объект
	public boolean PhotoFond;//Фон фото
	
    /**
     * Private, so getInstance is the only way to reach the object.
     */
    private GlobalVar() {
       
    }
    /**
     * The instance is created on the first call and every later call returns the same object. The
     * check is not synchronized. Values live only as long as the process and are not saved here.
     */
    public static GlobalVar getInstance() {
        if(instance == null) {
           instance = new GlobalVar();
           
        }
        return instance;
    }
}
